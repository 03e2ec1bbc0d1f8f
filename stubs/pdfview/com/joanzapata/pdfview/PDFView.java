/*
 * Stand-in for com.joanzapata.pdfview.PDFView (the "android-pdfview" library, which no Maven registry
 * serves; the real one renders with native mupdf code). It renders nothing: fromFile(...).swipeVertical
 * (...).load() only records the file and the swipe direction.
 */
package com.joanzapata.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;

public class PDFView extends View {

    private File file;
    private boolean swipeVertical;

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PDFView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Starts the set-up of a document read from a file; load() applies it. */
    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;
        private boolean swipeVertical;

        Configurator(File file) {
            this.file = file;
        }

        /** true: pages follow each other top to bottom instead of left to right. */
        public Configurator swipeVertical(boolean swipeVertical) {
            this.swipeVertical = swipeVertical;
            return this;
        }

        public void load() {
            PDFView.this.file = file;
            PDFView.this.swipeVertical = swipeVertical;
            invalidate();
        }
    }
}
