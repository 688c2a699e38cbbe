package guitools.api.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 *
 * リソースファイルからローカライズ情報を取得するクラスです。
 *
 */
public class LocalizedResource {

    private static ResourceBundle bundle = null;

    /**
     * リソースファイルから、指定したキーのローカライズ文字列を取得します。
     *
     * @param key 取得するローカライズ文字列のキー
     * @return キー指定したローカライズ文字列
     */
    public static String getResourceString(String key) {
        String str = null;
        try {
            // bundle is shared static state that only getLocalizedResource sets; while it is null
            // (not yet loaded, or not found) no key is found.
            if (bundle != null)
                str = bundle.getString(key);
        } catch (MissingResourceException mre) {
            str = null;
        }
        return str;
    }

    /**
     * リソースファイルからデフォルトロケールに適したリソースバンドルを取得します。
     *
     * @param baseName ベースとなるクラス名
     * @return リソースバンドル
     */
    public static ResourceBundle getLocalizedResource(String baseName){
        try{
            // Replaces the bundle for every caller; a missing bundle leaves it null.
            bundle = ResourceBundle.getBundle(baseName);
        }catch (MissingResourceException mre) {
            bundle = null;
        }
        return bundle;
    }
}
