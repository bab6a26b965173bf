package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * 互动平台客户端: 登录, 页面切换, 签名请求与授权校验
 */
public final class AppMidlet {

    /** 登录平台后不为null */
    public static AppMidlet instance = null;
    public static MIDlet midlet = null;
    public static GameCanvas canvas = null;
    public static boolean displayed = false;
    public static String testNumber = null;
    static PreviewPage previewPage = null;
    static MainPage mainPage = null;
    /** 登录时平台给出的玩家编号 */
    static String player = null;
    /** 最近一次提交成绩的回复 */
    static String result = null;
    /** 授权校验失败的原因 */
    static String refusal = null;
    static Image background = null;
    private static boolean loading = false;

    private static final char[] BASE64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * Logs in; on failure instance stays null and the error page is shown.
     */
    public static void init() {
        if (!login()) {
            showError("联网失败,请检查网络后重试");
        }
    }

    private static boolean login() {
        String id = request("login", new String[0]);
        if (id != null) {
            player = id;
            instance = new AppMidlet();
        }
        return id != null;
    }

    public static void beginLoading() {
        loading = true;
    }

    public static void endLoading() {
        loading = false;
    }

    static boolean isLoading() {
        return loading;
    }

    public static void loadResources() {
        if (background == null) {
            background = Tools.getImage("/cbg.png");
        }
    }

    /**
     * The page remembers the scene it covers, so goBack returns there.
     */
    public static void showPage(BasePage page) {
        page.back = GameCanvas.getScreen();
        GameCanvas.setScreen(page);
    }

    public static void goBack() {
        GameCanvas.setScreen(((BasePage) GameCanvas.getScreen()).back);
    }

    public static void showError(String text) {
        BackablePage page = new BackablePage();
        page.title = "提示";
        page.setText(text);
        showPage(page);
    }

    /**
     * Submits a score under the level's key, logging in first when needed; the rank answered is
     * kept for the result page. A failure is shown by the caller, not by an error page.
     */
    public static boolean submit(int score, String key) {
        String answer = instance == null && !login() ? null : request("submit", new String[] {"key", key, "score", String.valueOf(score)});
        if (answer != null) {
            result = "成绩" + score + " 排名第" + answer;
        }
        return answer != null;
    }

    /**
     * The key must be the Base64 SHA-1 of the app id followed by the cp id.
     */
    public static void checkKey(int cpId, String appId, String key) {
        if (!base64(new SHA1Digest().digest((appId + cpId).getBytes())).equals(key)) {
            refuse("授权校验失败");
        }
    }

    public static void checkRange(int low, int high) {
        if (low > high) {
            refuse("授权范围校验失败");
        }
    }

    private static void refuse(String reason) {
        if (refusal == null) {
            refusal = reason;
        }
        GameCanvas.stopGame();
    }

    /**
     * GETs the platform's action with the game id, the player and the given name/value pairs,
     * signed with the Base64 SHA-1 of the pairs sorted and joined as name=value&...; answers
     * the body, or null when the platform is unreachable or refuses.
     */
    public static String request(String action, String[] params) {
        String url = midlet == null ? null : midlet.getAppProperty("Platform-URL");
        if (url == null) {
            return null;
        }
        Vector pairs = new Vector();
        addPair(pairs, "game", GameConfig.getInstance().getGameId());
        addPair(pairs, "player", player == null ? "" : player);
        for (int i = 0; i < params.length; i += 2) {
            addPair(pairs, params[i], params[i + 1]);
        }
        StringBuffer signed = new StringBuffer();
        StringBuffer query = new StringBuffer();
        for (int i = 0; i < pairs.size(); i++) {
            StringPair pair = (StringPair) pairs.elementAt(i);
            if (i > 0) {
                signed.append('&');
                query.append('&');
            }
            signed.append(pair.getName()).append('=').append(pair.getValue());
            query.append(pair.getName()).append('=').append(encode(pair.getValue()));
        }
        String sign = base64(new SHA1Digest().digest(utf8(signed.toString())));
        HttpConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpConnection) Connector.open(url + action + "?" + query + "&sign=" + encode(sign));
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                return null;
            }
            in = connection.openInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                out.write(b);
            }
            return new String(out.toByteArray(), "UTF-8");
        } catch (Exception e) {
            Util.log("request " + action + " failed: " + e);
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Inserts in order, so the pairs stay sorted by name, then value.
     */
    private static void addPair(Vector pairs, String name, String value) {
        StringPair pair = new StringPair();
        pair.setName(name);
        pair.setValue(value);
        PairComparator comparator = new PairComparator();
        int i = 0;
        while (i < pairs.size() && comparator.compare(pairs.elementAt(i), pair) <= 0) {
            i++;
        }
        pairs.insertElementAt(pair, i);
    }

    private static byte[] utf8(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (Exception e) {
            return s.getBytes();
        }
    }

    /**
     * Percent-encodes every UTF-8 byte outside letters, digits and -_.~
     */
    private static String encode(String s) {
        byte[] bytes = utf8(s);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xff;
            if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9') || b == '-' || b == '_' || b == '.' || b == '~') {
                sb.append((char) b);
            } else {
                sb.append('%').append("0123456789ABCDEF".charAt(b >> 4)).append("0123456789ABCDEF".charAt(b & 15));
            }
        }
        return sb.toString();
    }

    static String base64(byte[] data) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < data.length; i += 3) {
            int n = (data[i] & 0xff) << 16;
            if (i + 1 < data.length) {
                n |= (data[i + 1] & 0xff) << 8;
            }
            if (i + 2 < data.length) {
                n |= data[i + 2] & 0xff;
            }
            sb.append(BASE64[n >> 18 & 63]).append(BASE64[n >> 12 & 63]);
            sb.append(i + 1 < data.length ? BASE64[n >> 6 & 63] : '=');
            sb.append(i + 2 < data.length ? BASE64[n & 63] : '=');
        }
        return sb.toString();
    }
}
