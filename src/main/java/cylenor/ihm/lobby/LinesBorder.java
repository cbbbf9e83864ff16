package cylenor.ihm.lobby;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.SwingConstants;
import javax.swing.border.AbstractBorder;

/**
 * Bordure faite d'une ligne par côté, chaque côté ayant son épaisseur
 */
public class LinesBorder extends AbstractBorder implements SwingConstants {

	Color couleur;
	int haut, gauche, bas, droite;

	/**
	 * @param couleur couleur des lignes
	 * @param epaisseur épaisseur de chaque côté
	 */
	public LinesBorder(Color couleur, int epaisseur) {
		this.couleur = couleur;
		haut = gauche = bas = droite = epaisseur;
	}

	/**
	 * Change l'épaisseur d'un côté
	 * @param epaisseur épaisseur en pixels (0 : pas de ligne)
	 * @param cote NORTH, EAST, SOUTH ou WEST
	 */
	public void setThickness(int epaisseur, int cote) {
		switch (cote) {
			case NORTH: haut = epaisseur; break;
			case EAST: droite = epaisseur; break;
			case SOUTH: bas = epaisseur; break;
			case WEST: gauche = epaisseur; break;
		}
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Color ancienne = g.getColor();
		g.setColor(couleur);
		g.fillRect(x, y, width, haut);
		g.fillRect(x, y + height - bas, width, bas);
		g.fillRect(x, y, gauche, height);
		g.fillRect(x + width - droite, y, droite, height);
		g.setColor(ancienne);
	}

	@Override
	public Insets getBorderInsets(Component c) {
		return new Insets(haut, gauche, bas, droite);
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		insets.set(haut, gauche, bas, droite);
		return insets;
	}
}
