// Stand-in for the PdfViewPager library's es.voghdev.pdfviewpager.library.remote.DownloadFile:
// the download of a remote file, reported to its Listener.
package es.voghdev.pdfviewpager.library.remote;

public interface DownloadFile {
    interface Listener {
        void onSuccess(String url, String destinationPath);

        void onFailure(Exception e);

        void onProgressUpdate(int progress, int total);
    }
}
