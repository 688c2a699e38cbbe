package jet;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** The texts and images of the product, from the bundle jet/JResource.properties. */
public class JResource {
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("jet.JResource");

    private static String get(String key) {
        try {
            return BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            return null;
        }
    }

    /** The label of key; the key itself when the bundle has none. */
    public static String getLabel(String key) {
        String s = get("label." + key);
        return s == null ? key : s;
    }

    /** The message of key with its arguments put in by MessageFormat. */
    public static String getMessage(String key, Object... args) {
        String s = get("message." + key);
        return MessageFormat.format(s == null ? key : s, args);
    }

    /** The text of a dialog's item; the key itself when the bundle has none. */
    public static String getDlgText(String dialog, String key) {
        String s = get(dialog + "." + key);
        return s == null ? key : s;
    }

    /** The image named in the bundle under image.name, or null. */
    public static Image getImage(String name) {
        String path = get("image." + name);
        URL url = path == null ? null : JResource.class.getResource(path);
        return url == null ? null : Toolkit.getDefaultToolkit().getImage(url);
    }
}
