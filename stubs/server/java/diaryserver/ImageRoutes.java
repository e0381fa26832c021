/*
 * Backend stand-in (see DiaryServer): the pictures the catalog names. Each path under img/ is a
 * small solid PNG made here, its colour taken from its name so that different pictures differ.
 */
package diaryserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

final class ImageRoutes {
    private ImageRoutes() {
    }

    private static final Map<String, byte[]> MADE = new ConcurrentHashMap<>();

    static void register(DiaryServer s) {
        s.route("img/", c -> png(c.path.substring(c.path.lastIndexOf('/') + 1)));
    }

    /** The picture of this name (made once). */
    static byte[] png(String name) throws java.io.IOException {
        byte[] png = MADE.get(name);
        if (png == null) {
            png = solid(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f));
            MADE.put(name, png);
        }
        return png;
    }

    private static byte[] solid(Color color) throws java.io.IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
