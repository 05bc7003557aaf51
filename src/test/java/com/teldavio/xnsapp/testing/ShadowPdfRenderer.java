/*
 * Replaces PdfRenderer's native engine under Robolectric. The constructor reads the whole
 * descriptor as text, rejects anything without the "%PDF-" header, and collects each page's
 * MediaBox width and height. openPage builds a real Page by reflection, and Robolectric routes
 * that constructor to ShadowPage, which looks up its size by index in the renderer's list.
 * Rendering leaves the bitmap untouched.
 */
package com.teldavio.xnsapp.testing;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Robolectric has no PDF engine (PdfRenderer's native part): this reads the pages of a plain PDF
 * (each "/Type /Page" object with its /MediaBox) and renders them blank.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    /**
     * The \b after Page keeps "/Type /Pages" tree nodes from matching. The lazy [^>]*? stops the
     * search at the first '>', so the MediaBox must sit in the same dictionary. For example,
     * "/Type /Page /MediaBox [0 0 612 792]" yields {612, 792}. Boxes that do not start at 0 0, or
     * that have decimal sizes, are skipped and not counted.
     */
    private static final Pattern PAGE = Pattern.compile("/Type /Page\\b[^>]*?/MediaBox \\[0 0 (\\d+) (\\d+)\\]");

    @RealObject
    private PdfRenderer realRenderer;
    private ParcelFileDescriptor input;
    /**
     * Package-private so that ShadowPage can read it after Shadow.extract; each entry is {width,
     * height} in page order.
     */
    final List<int[]> pages = new ArrayList<>();

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        this.input = input;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = new FileInputStream(input.getFileDescriptor());
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; )
            bytes.write(buffer, 0, n);
        // ISO-8859-1 maps each byte to exactly one char, so binary streams do not break the
        // decoding and match offsets line up with bytes.
        String text = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-"))
            throw new IOException("not a PDF");
        Matcher m = PAGE.matcher(text);
        while (m.find())
            pages.add(new int[]{Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))});
    }

    @Implementation
    protected int getPageCount() {
        return pages.size();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // Constructing Page through reflection lets the shadowed constructor receive the real
        // renderer. An index outside the page list fails in pages.get with
        // IndexOutOfBoundsException.
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() throws IOException {
        input.close();
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private int[] size;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            size = ((ShadowPdfRenderer) Shadow.extract(renderer)).pages.get(index);
        }

        @Implementation
        protected int getWidth() {
            return size[0];
        }

        @Implementation
        protected int getHeight() {
            return size[1];
        }

        /**
         * Nothing is drawn, so every rendered page stays as the caller's bitmap was, blank.
         */
        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
        }

        @Implementation
        protected void close() {
        }
    }
}
