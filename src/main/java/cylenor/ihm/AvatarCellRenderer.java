/*
 * Renders a table cell as a label showing the cell value's text and, for JoueurTableau values, a
 * 50-by-50 avatar image loaded from a remote address built from getAvatar(). One label instance is
 * reused for every cell. getTableCellRendererComponent resets the text, icon, colors and the alpha
 * field on each call. paintComponent then draws with that alpha, so cells that do not hold a
 * player appear half transparent and without an icon.
 */
package cylenor.ihm;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Classe de gestion des cellules contenant l'avatar
 */

public class AvatarCellRenderer extends JLabel implements TableCellRenderer {
	/**
	 * Opacity that paintComponent applies. It is set on each render: 1.0 for player cells and 0.5
	 * for all other values.
	 */
	float alpha = 1.0f;

	public AvatarCellRenderer() {
		super();
	}

	/**
	 * Installs the alpha composite on the Graphics before the label paints, so the background,
	 * icon and text all blend at that opacity.
	 */
	protected void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
		super.paintComponent(g2d);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		int drapeau = MotmyIHM.drapeauContinu;
		Image img;
		JoueurTableau joueurTable;

		// The value must be non-null, because toString() is called before any type check.
		setText(value.toString());

		if (value instanceof JoueurTableau) {

			try {
				joueurTable = (JoueurTableau) value;
				// Toolkit.getImage caches images by URL and loads them in the background, so
				// repeated renders of the same avatar share one image. getScaledInstance then
				// gives a smoothly scaled 50-by-50 copy.
				img = Toolkit.getDefaultToolkit().getImage(new URL("http://www.jeux-cartes.example/images/avatars/" + joueurTable.getAvatar()));
				img = img.getScaledInstance(50, 50, Image.SCALE_SMOOTH);
				setIcon(new ImageIcon(img));
				setOpaque(true);
				alpha = 1.0f;
				if (isSelected) {
					setBackground(table.getSelectionBackground());
					setForeground(table.getSelectionForeground());
					if (drapeau != 0) {
						setBackground(Color.WHITE);
						setForeground(table.getForeground());
					}
				} else {
					// Unselected cells always get a white background, whatever the table's own
					// background is.
					setBackground(Color.WHITE);
					setForeground(table.getForeground());
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
				if (drapeau != 0) {
					setOpaque(true);
					setBackground(Color.WHITE);
					setForeground(table.getForeground());
					alpha = 0.5f;
					setIcon(null);
				}
			}
		} else {
			setOpaque(true);
			setBackground(Color.WHITE);
			setForeground(table.getForeground());
			alpha = 0.5f;
			setIcon(null);
		}
		setHorizontalAlignment(SwingConstants.LEADING);
		return this;
	}

	/**
	 * These overrides are left empty, as in Swing's DefaultTableCellRenderer. A renderer only
	 * stamps cells and never sits in the component tree, so skipping layout and property events
	 * saves work on every painted cell.
	 */
	public void validate() {}

	public void revalidate() {}

	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {}

	public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {}

}
