// Stand-in for the JiaoZi video player's data source: the play URLs by quality name, the current
// choice, looping and the request headers.
package cn.jzvd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class JZDataSource {

    public LinkedHashMap<String, String> urlsMap = new LinkedHashMap<>();
    public String title = "";
    public HashMap<String, String> headerMap = new HashMap<>();
    public boolean looping = false;
    public int currentUrlIndex;

    public JZDataSource(String url, String title) {
        urlsMap.put("URL_KEY_DEFAULT", url);
        this.title = title;
    }

    public JZDataSource(LinkedHashMap<String, String> urlsMap, String title) {
        this.urlsMap.putAll(urlsMap);
        this.title = title;
    }

    /** The URL at currentUrlIndex, or null when there is none. */
    public String getCurrentUrl() {
        ArrayList<String> urls = new ArrayList<>(urlsMap.values());
        return currentUrlIndex >= 0 && currentUrlIndex < urls.size() ? urls.get(currentUrlIndex) : null;
    }
}
