/*
 * Robolectric tests of the notice flow. Two posted notices are shown in turn after consent. A
 * picture screen sizes its image and reports a click. HTML tip dialogs route links and downloads
 * by redirect type. The web tip tells its listener whether a loaded page had a query string.
 * Native graphics mode lets image decoding and drawing run for real in the JVM.
 */
package com.galratro.core.notice;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galratro.core.res.UIManager;
import com.welrilio.union.res.BaseWebView;
import com.welrilio.union.server.UnionServer;
import com.zk.chameleon.configReport.ActivityWebTip;

import demo.MainActivity;
import demo.Shell;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoticeTest {
    // a 4x1 PNG
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAQAAAABCAIAAAB2XpiaAAAADUlEQVR4nGP4z8AARwAd7wP95hFmHQAAAABJRU5ErkJggg==";
    /**
     * HTML with a single link, used both as the text notice body and as the page whose link the
     * WebView client is asked about.
     */
    private static final String HTML = "<a href=\"https://example.com/news\">news</a>";

    @Test
    public void noticesShowOneAtATime() throws Exception {
        // Notices are posted before the app starts, so the init that follows consent picks up
        // both. Here bgurl carries base64 image data.
        UnionServer.postNotice(RuntimeEnvironment.getApplication(), new JSONObject().put("type", "picture")
                .put("bgurl", PNG).put("realUrl", "https://example.com/a").put("redirect_type", 1));
        UnionServer.postNotice(RuntimeEnvironment.getApplication(), new JSONObject().put("type", "text")
                .put("text", HTML).put("redirect_type", "2"));
        MainActivity activity = Shell.start().get();
        Shell.agree(activity);
        // After consent only the picture is out and the text notice waits, so no reportTip dialog
        // exists yet.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureTipActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://example.com/a", intent.getStringExtra("realUrl"));
        assertNull(Shell.dialog(activity, "reportTip"));

        // The picture screen is built from the same intent the flow started, so its extras are the
        // notice's.
        ActivityController<PictureTipActivity> controller = Robolectric.buildActivity(PictureTipActivity.class, intent).setup();
        PictureTipActivity picture = controller.get();
        SimpleDraweeView image = picture.findViewById(UIManager.getID(picture, "zk_image_gif_tip"));
        // Decoding and layout finish on later looper turns. The loop waits up to 100 rounds of 20
        // ms, about 2 s, for the height to reach a quarter of the width, which is the picture's
        // shape.
        for (int i = 0; i < 100 && image.getLayoutParams().height != image.getWidth() / 4; i++) {
            Thread.sleep(20);
            Shell.idle();
        }
        assertTrue(image.getWidth() > 0);
        assertEquals(image.getWidth() / 4, image.getLayoutParams().height);
        // Clicking the image is expected to report event 2 through the UnionServer log.
        image.performClick();
        assertTrue(Shell.logged("UnionServer", "event 2"));

        picture.findViewById(UIManager.getID(picture, "zk_new_iv_close")).performClick();
        assertTrue(picture.isFinishing());
        // The second notice appears only once the picture screen is gone, as the dialog tagged
        // reportTip.
        controller.pause().stop().destroy();
        assertTrue(Shell.dialog(activity, "reportTip") instanceof ReportTipDialog);
    }

    @Test
    public void pictureWithoutDataStillCloses() {
        // bgurl is static, so it is reset here; otherwise a value left by another test could reach
        // this screen, which starts with no intent extras.
        InvokeUi.bgurl = "";
        PictureTipActivity picture = Robolectric.buildActivity(PictureTipActivity.class).setup().get();
        picture.findViewById(UIManager.getID(picture, "zk_new_iv_close")).performClick();
        assertTrue(picture.isFinishing());
    }

    private static List<String> opened(MainActivity activity) {
        List<String> urls = new ArrayList<>();
        // Drains every started-activity intent, so each call counts only what opened since the
        // previous call.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            urls.add(intent.getDataString());
        }
        return urls;
    }

    private static ShadowWebView showHtml(MainActivity activity, String redirectType) {
        ReportTipDialog dialog = new ReportTipDialog();
        // Empty background, button and target values leave only the redirect type and the HTML to
        // drive behaviour.
        dialog.prepareLoad("", "", "", redirectType);
        dialog.prepareLoadText(HTML);
        dialog.show(activity.getFragmentManager(), "tip" + redirectType);
        // Called for its side effect: it runs pending fragment transactions so the dialog's view
        // exists before it is looked up.
        Shell.dialog(activity, "tip" + redirectType);
        return shadowOf((WebView) Shell.view(dialog, "zk_new_tv_report_tip"));
    }

    @Test
    public void htmlNoticeOpensLinksByRedirectType() {
        MainActivity activity = Shell.start().get();
        Shell.agree(activity);
        // Each type gets its own dialog tag, and opened() drains between rounds, so each count is
        // per type: type 1 opens nothing, while 2 and 3 open one page each.
        for (String type : new String[]{"1", "2", "3"}) {
            ShadowWebView web = showHtml(activity, type);
            assertEquals(HTML, web.getLastLoadDataWithBaseURL().data);
            // true means the WebView won't load the link itself, and that holds for every type.
            assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(null, "https://example.com/news"));
            assertEquals(type.equals("1") ? 0 : 1, opened(activity).size());
        }

        ShadowWebView web = showHtml(activity, "0");
        // A download that isn't an .apk is ignored and not reported. An .apk is opened through a
        // started intent and reports event 2.
        web.getDownloadListener().onDownloadStart("https://example.com/a.zip", "", "", "", 1);
        assertTrue(opened(activity).isEmpty());
        assertFalse(Shell.logged("UnionServer", "event 2"));
        web.getDownloadListener().onDownloadStart("https://example.com/game.apk", "", "", "", 1);
        assertEquals("https://example.com/game.apk", opened(activity).get(0));
        assertTrue(Shell.logged("UnionServer", "event 2"));

        DialogFragment dialog = Shell.dialog(activity, "tip0");
        // The close button dismisses the dialog, leaving nothing under its tag.
        Shell.click(dialog, "zk_new_iv_close");
        assertNull(Shell.dialog(activity, "tip0"));
    }

    @Test
    public void webViewHearsWhetherThePageHasAQuery() {
        MainActivity activity = Shell.start().get();
        ActivityWebTip tip = new ActivityWebTip();
        tip.setContext(activity);
        tip.setUrl("https://example.com/help");
        tip.show(activity.getFragmentManager(), "web");
        BaseWebView web = (BaseWebView) Shell.dialog(activity, "web").getView();
        assertEquals("https://example.com/help", shadowOf(web).getLastLoadedUrl());

        final List<Integer> changes = new ArrayList<>();
        // changes::add records each type value the web view reports.
        web.setListener(changes::add);
        // A finished page with a query reports 1 and one without reports 0, in call order.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://example.com/help?page=2");
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://example.com/help");
        assertEquals("[1, 0]", changes.toString());
    }
}
