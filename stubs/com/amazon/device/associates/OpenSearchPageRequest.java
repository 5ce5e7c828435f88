package com.amazon.device.associates;

/**
 * Stand-in for Amazon Mobile Associates' request for a search page of a keyword.
 */
public class OpenSearchPageRequest {

    final String keyword;

    public OpenSearchPageRequest(String keyword) {
        this.keyword = keyword;
    }
}
