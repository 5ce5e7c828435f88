/*
 * Writes small RSS 2.0 feeds to files and returns their file: addresses, so the app can start on
 * fixed content.
 */
package com.minevex.theoddnewsapp;

import java.io.File;
import java.nio.file.Files;

/**
 * RSS feeds written for the tests, given by their file: addresses.
 */
class FeedFiles {

    static String item(String title, String description, String pubDate) {
        // The link path is the title with spaces turned into hyphens, so Goat rides a bus gives
        // Goat-rides-a-bus.
        return "<item><title>" + title + "</title><link>http://localhost/" + title.replace(' ', '-')
                + "</link><description>" + description + "</description><pubDate>" + pubDate + "</pubDate></item>";
    }

    static String feed(File file, String... items) throws Exception {
        Files.writeString(file.toPath(), "<rss version=\"2.0\"><channel><title>Channel</title><link>http://localhost/</link>"
                + String.join("", items) + "</channel></rss>");
        return file.toURI().toString();
    }

    // two feeds that merge into Sandwich, Goat and the longer of the two near-duplicate Cat items
    static String[] twoFeeds(File dir) throws Exception {
        // The second feed's Cat item has both the longer title and the longer description. Its
        // escaped tags parse into literal b tags in the description text.
        return new String[] {
            feed(new File(dir, "a.xml"),
                    item("Cat elected mayor", "Short.", "Mon, 07 Dec 2026 10:00:00 GMT"),
                    item("Man finds old sandwich", "Still edible.", "Wed, 09 Dec 2026 08:30:00 GMT")),
            feed(new File(dir, "b.xml"),
                    item("Goat rides a bus", "Passengers were amused.", "Tue, 08 Dec 2026 12:00:00 GMT"),
                    item("Cat elected mayor again", "The &lt;b&gt;whole&lt;/b&gt; longer story.", "Mon, 07 Dec 2026 09:00:00 GMT"))
        };
    }
}
