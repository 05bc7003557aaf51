package com.teldavio.xnsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.testing.ShadowPdfRenderer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.Server;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
public class PDFPreviewActivityTest {
    private Server server;

    @Before
    public void startServer() throws Exception {
        server = Server.start(0, Server.defaultSeed());
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty(ApiConfig.BASE_URL_PROPERTY);
        server.stop();
    }

    @Test
    public void pagesOfTheDownloadedPdfAreShown() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFPreviewActivity.class);
        intent.putExtra("pdfUrl", server.baseUrl() + "doc/pdf?doc_id=1");
        PDFPreviewActivity activity = Robolectric.buildActivity(PDFPreviewActivity.class, intent).setup().get();
        for (int i = 0; i < 500 && activity.pdfAdapter == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(3, activity.pdfAdapter.getCount());
        assertEquals("第1页/共3页", activity.pageIndicator.getText().toString());
        activity.pdfViewPager.setCurrentItem(2);
        assertEquals("第3页/共3页", activity.pageIndicator.getText().toString());
    }
}
