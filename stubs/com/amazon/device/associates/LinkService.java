package com.amazon.device.associates;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Amazon Mobile Associates' LinkService: it opens no page and keeps the keywords
 * searched.
 */
public class LinkService {

    public final List<String> searched = new ArrayList<String>();

    public void openRetailPage(OpenSearchPageRequest request) {
        searched.add(request.keyword);
    }
}
