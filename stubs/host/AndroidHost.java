// Stand-in for the device: the host's part of running the app under Robolectric; see the README.
package host;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import webservice.ShopWebService;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of running the app under Robolectric, which stands in for the device: the
 * shop's web service stand-in on this machine with the pedidos.url setting pointing at it, the
 * main thread's callbacks as Android delivers them, and what a screen shows.
 */
public class AndroidHost {

    private static String url;

    /** Starts the web service stand-in once and points the app at it. */
    public static synchronized String startWebService() throws Exception {
        if (url == null) {
            url = new ShopWebService("stubs/webservice/shop.json").start(0);
            System.setProperty("pedidos.url", url);
        }
        // Retrofit posts its callbacks to the main looper only when it finds itself on Dalvik.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, AndroidHost.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        return url;
    }

    /** Runs the main looper, as the device would, until the condition holds (10 s at most). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the app did not get there in 10 s");
    }

    /** The texts that the shown views of a screen hold, in their order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
