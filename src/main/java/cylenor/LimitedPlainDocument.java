package cylenor;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document texte dont la longueur ne dépasse pas un maximum : le texte inséré est coupé à ce qui
 * tient encore.
 */
public class LimitedPlainDocument extends PlainDocument {

	/** Nombre maximal de caractères */
	int longueurMax;

	/**
	 * @param longueurMax nombre maximal de caractères
	 */
	public LimitedPlainDocument(int longueurMax) {
		this.longueurMax = longueurMax;
	}

	@Override
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		if (str == null) {
			return;
		}
		int place = longueurMax - getLength();
		if (place <= 0) {
			return;
		}
		if (str.length() > place) {
			str = str.substring(0, place);
		}
		super.insertString(offs, str, a);
	}
}
