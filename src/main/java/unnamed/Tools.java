package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 图片缓存、绘制与随机数
 */
public final class Tools {

    /**
     * 音效类型参数: 0为MIDI
     */
    public static int soundType = 0;

    private static Hashtable images = new Hashtable();

    private static Random random = new Random();

    /**
     * Loads each path once; later calls return the cached image until clearImages.
     */
    public static Image getImage(String path) {
        Image image = (Image) images.get(path);
        if (image == null) {
            try {
                image = Image.createImage(path);
            } catch (IOException e) {
                throw new RuntimeException("图片加载失败 " + path);
            }
            images.put(path, image);
        }
        return image;
    }

    public static void clearImages() {
        images.clear();
    }

    public static void drawImage(Graphics g, Image image, int x, int y, int anchor) {
        g.drawImage(image, x, y, anchor);
    }

    public static void drawRegion(Graphics g, Image image, int x, int y, int width, int height, int transform, int dx, int dy, int anchor) {
        g.drawRegion(image, x, y, width, height, transform, dx, dy, anchor);
    }

    /**
     * Both ends are included: random(0, 5) gives a die face 0..5.
     */
    public static int random(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }
}
