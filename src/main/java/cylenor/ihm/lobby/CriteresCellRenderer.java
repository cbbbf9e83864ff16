/*
 * Draws list entries as labels: String values appear as bold category headings, any other value as
 * plain text indented under them. Selected rows take the list's selection colors on an opaque
 * background; the others are transparent with the list's foreground. A single label instance is
 * reused for every cell.
 */
package cylenor.ihm.lobby;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class CriteresCellRenderer extends JLabel implements ListCellRenderer {

	public Component getListCellRendererComponent(JList liste, Object valeur, int index, boolean isSelected, boolean cellHasFocus)

	{
		boolean modeTest = FenetrePerso.modeTest;

		Font font = this.getFont();

		// Les chaines sont des titres de categorie, en gras
		if (valeur instanceof String) {

			this.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
			setText(valeur.toString());
		}
		
		if (!(valeur instanceof String) || modeTest) {
			this.setFont(new Font(font.getName(), Font.PLAIN, font.getSize()));

			// Three leading spaces set items below their heading.
			setText("   "+valeur.toString());
		}
		
		if (isSelected) {
			setOpaque(true);
			setBackground(liste.getSelectionBackground());
			setForeground(liste.getSelectionForeground());
			if(!modeTest) {
				return this;
			}
		}
		// Non-opaque so the list's own background shows through unselected rows.
		setOpaque(false);
		setForeground(liste.getForeground());
		return this;
	}
}
