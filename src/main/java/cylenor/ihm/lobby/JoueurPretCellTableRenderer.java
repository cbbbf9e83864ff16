package cylenor.ihm.lobby;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Rendu de la colonne « Prêt » : "1" prêt, "0" pas prêt, "-1" place libre (rien)
 */
public class JoueurPretCellTableRenderer extends JLabel implements TableCellRenderer {

	/** icones[0] : pas prêt, icones[1] : prêt */
	ImageIcon[] icones;

	/**
	 * @param icones icônes {pas prêt, prêt}
	 */
	public JoueurPretCellTableRenderer(ImageIcon[] icones) {
		this.icones = icones;
		setHorizontalAlignment(CENTER);
		setOpaque(false);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if ("1".equals(value)) {
			setIcon(icones[1]);
		} else if ("0".equals(value)) {
			setIcon(icones[0]);
		} else {
			setIcon(null);
		}
		return this;
	}
}
