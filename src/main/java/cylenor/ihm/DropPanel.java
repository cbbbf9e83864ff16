/*
 * A non-opaque panel that paints one image at 90% opacity at its top-left corner. setImage stores
 * the image, resizes the panel and repaints it. A null image leaves the panel 0 by 0, and it
 * paints nothing.
 */
package cylenor.ihm;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Panel transparent affichant une image.
 */
@SuppressWarnings("serial")
public class DropPanel extends JPanel {
    private AlphaComposite ac;
    private BufferedImage image = null;
    private Point position = new Point(0, 0);
    private int imgW, imgH;

    public DropPanel() {
        setOpaque(false);
        ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.9f);

    }

    /**
     * Returns the image bounds padded by 50 pixels on every side around position. Example:
     * position (200, 100) with a 40-by-30 image gives x 150, y 50, width 140 and height 130.
     */
    public Rectangle getRectangleImage() {
        return new Rectangle((int) position.getX() - 50, (int) position.getY() - 50, imgW + 100, imgH + 100);
    }

    public void setImage(final BufferedImage image) {
        this.image = image;

        if (image != null) {
            imgW = image.getWidth();
            imgH = image.getHeight();
            if (MotmyIHM.drapeauContinu != 0) {
                imgW = 0;
                imgH = 0;
            }
        } else {
            imgW = 0;
            imgH = 0;
        }
        setSize(imgW, imgH);
        repaint();

    }

    /**
     * Because the panel is not opaque, super.paintComponent leaves the background unpainted, so
     * only the translucent image shows over what lies behind.
     */
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        // dessin de l'image
        if (image == null) return;
        Graphics2D g2 = (Graphics2D) g;
        g2.setComposite(ac);
        g2.drawImage(image, 0, 0, null);
    }
}
