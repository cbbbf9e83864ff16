package cylenor.ihm.lobby;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Rendu d'un en-tête de colonne : une icône (ou aucune) et le titre, centrés
 */
public class IconRenderer extends JLabel implements TableCellRenderer {

	/**
	 * @param icone icône affichée avant le titre (null pour aucune)
	 */
	public IconRenderer(Icon icone) {
		setIcon(icone);
		setHorizontalAlignment(CENTER);
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		setText(value == null ? "" : value.toString());
		if (table != null) {
			JTableHeader entete = table.getTableHeader();
			if (entete != null) {
				setFont(entete.getFont());
				setForeground(entete.getForeground());
			}
		}
		return this;
	}
}
