package cylenor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;

import javax.swing.ImageIcon;

/**
 * Rend transparente une couleur d'une image
 */
public class Transparency {

	/**
	 * Rend transparents les pixels de la couleur donnée (l'alpha de la couleur est ignoré)
	 * @param im image source
	 * @param couleur couleur à rendre transparente
	 * @return BufferedImage ARGB de même taille
	 */
	public static BufferedImage makeColorTransparent(Image im, final Color couleur) {
		ImageFilter filtre = new RGBImageFilter() {
			final int marqueur = couleur.getRGB() | 0xFF000000;

			public final int filterRGB(int x, int y, int rgb) {
				if ((rgb | 0xFF000000) == marqueur) {
					return 0x00FFFFFF & rgb;
				}
				return rgb;
			}
		};
		ImageProducer ip = new FilteredImageSource(im.getSource(), filtre);
		// ImageIcon attend la fin du chargement de l'image filtrée
		Image filtree = new ImageIcon(Toolkit.getDefaultToolkit().createImage(ip)).getImage();
		BufferedImage resultat = new BufferedImage(filtree.getWidth(null), filtree.getHeight(null), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = resultat.createGraphics();
		g.drawImage(filtree, 0, 0, null);
		g.dispose();
		return resultat;
	}
}
