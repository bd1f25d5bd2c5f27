// Stand-in for the SVGA player's SVGAParser (com.opensource.svgaplayer is not served by any
// registry here). The app only sets up the shared parser; nothing is parsed, as no .svga file
// ships with it. Companion mirrors how Java reaches the library's shared parser.
package com.opensource.svgaplayer;

import android.content.Context;

public class SVGAParser {
    public static final Companion Companion = new Companion();

    private static SVGAParser shareParser;

    private Context context;

    private SVGAParser(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public static final class Companion {

        private Companion() {
        }

        public SVGAParser shareParser() {
            synchronized (SVGAParser.class) {
                if (shareParser == null) {
                    shareParser = new SVGAParser(null);
                }
                return shareParser;
            }
        }
    }
}
