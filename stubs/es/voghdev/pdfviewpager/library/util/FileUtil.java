// Stand-in for the PdfViewPager library's es.voghdev.pdfviewpager.library.util.FileUtil: the file
// name a URL is saved under (its last path segment, without a query).
package es.voghdev.pdfviewpager.library.util;

public class FileUtil {
    public static String extractFileNameFromURL(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
