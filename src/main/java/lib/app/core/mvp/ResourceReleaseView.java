package lib.app.core.mvp;

/**
 * Told by ResourceReleasePresenter, on the main thread, whether the mini-program's resources are
 * in place to run.
 */
public interface ResourceReleaseView {

    void onResourceReleased();

    void onResourceFailed(String message);
}
