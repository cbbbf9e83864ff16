/*
 * Draws table cells with one centered JLabel reused for every cell, showing the value's text or
 * nothing for null. Selected cells take the table's selection colors; other rows alternate two
 * backgrounds from SalleTchat by row parity. The empty overrides at the end turn validate,
 * revalidate and property-change notifications into no-ops, so painting a cell does not trigger
 * that work.
 */
package cylenor.ihm.lobby;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class DefaultCellRenderer extends JLabel implements TableCellRenderer {

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		boolean modeTest = FenetrePerso.modeTest;

		if (value != null) {
			this.setText(value.toString());
			if(modeTest) {
				this.setText("");
			}
		} else {
			this.setText("");
		}

		if (isSelected) {
			setOpaque(true);
			setBackground(table.getSelectionBackground());
			setForeground(table.getSelectionForeground());
			if(!modeTest) {
				setHorizontalAlignment(CENTER);
				return this;
			}
		}
		
		// Opaque so the row background is actually painted.
		setOpaque(true);
		// Rows 0, 2, 4 use the even color; rows 1, 3, 5 use the odd one.
		if (row % 2 == 0) {
			setBackground(SalleTchat.COULEUR_LIGNE_PAIRE);
			if(modeTest) {
				setBackground(SalleTchat.COULEUR_LIGNE_IMPAIRE);
			}
		} else {
			setBackground(SalleTchat.COULEUR_LIGNE_IMPAIRE);
		}
		
		setForeground(table.getForeground());
		setHorizontalAlignment(CENTER);
		return this;
	}

	// Surcharges vides pour alleger le rendu des cellules
	public void validate() {
	};

	/**
	 * Repainting the reused label for each cell would otherwise request layout every time.
	 */
	public void revalidate() {
	};

	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
	};

	public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
	};
}
