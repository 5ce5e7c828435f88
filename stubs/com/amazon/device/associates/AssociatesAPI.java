package com.amazon.device.associates;

/**
 * Stand-in for Amazon Mobile Associates, a shopping service that this build does not reach. It
 * hands out the one LinkService.
 */
public class AssociatesAPI {

    private static final LinkService linkService = new LinkService();

    /**
     * Never throws here, unlike the real service before it is initialized.
     */
    public static LinkService getLinkService() throws NotInitializedException {
        return linkService;
    }
}
