// Stand-in for the easypay assist SDK's NetBankingHelper (no registry serves it): the bank page's
// WebView and the scripts to run in it, by name (such as "confirmJs").
package easypay.actions;

import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class NetBankingHelper {
    public WebView g;
    public Map<String, String> i = new HashMap<>();
}
