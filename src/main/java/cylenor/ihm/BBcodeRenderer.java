package cylenor.ihm;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.kefirsf.bb.BBProcessorFactory;
import org.kefirsf.bb.TextProcessorFactoryException;

import cylenor.BrowserControl;
import cylenor.ihm.lobby.DialogPane;
import cylenor.ihm.lobby.FenetrePerso;
import cylenor.ihm.lobby.Lobby;

/**
 * Classe gerant le rendu HTML a partir de bbcode
 */

public class BBcodeRenderer extends JTextPane {

	Lobby lobby;
	String texte;

	/**
	 * Classe gerant le rendu HTML a partir de bbcode
	 * @param lobby
	 * @param newText
	 */
	public BBcodeRenderer(Lobby lobby, String newText) {
		super();
		this.lobby = lobby;
		// The HTML content type is set before any setText, so the markup is rendered rather than
		// shown as source.
		setContentType("text/html;");
		setBBcodeText(newText);
		setEditable(false);

	}

	/**
	 * Passe en BBcode au HTML
	 * @param newText
	 */
	void setBBcodeText(final String newText) {

		texte = newText;
		genereSmileys();

		StringBuffer sb = new StringBuffer("<html><body style='color: #000;font-size: 11px;font-family:Verdana;'>");
		// "&apos" is rewritten as numeric "&#39" because Swing's HTML renderer does not know that
		// entity. The following ";" is kept, so "&apos;" becomes "&#39;".
		sb.append(decode(texte).replaceAll("&apos", "&#39"));
		sb.append("</body></html>");
		setText(sb.toString());

		addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent evt) {
				if (evt.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) {
					try {
						new BrowserControl(lobby).displayURL(evt.getURL().toString());
					} catch (Exception e) {
						DialogPane.showMessageDialog(null, "Erreur ouverture navigateur", e.getMessage(), DialogPane.MESSAGE_ERREUR);
					}
				}
			}
		});

	}

	/**
	 * Generation des smileys :
	 * Remplacement des :smiley: par les chemins nécessaires
	 */
	void genereSmileys() {
		// When the shared flag is set, the loop stops after the first key.
		boolean oneShot = BBcodePanel.oneShot;

		final Hashtable<String, ImageIcon> smileyIcons = Lobby.getListeSmileys();
		Enumeration<String> keys = smileyIcons.keys();
		while (keys.hasMoreElements()) {
			String smiley = keys.nextElement();

			String icon = smileyIcons.get(smiley).toString();
			// correction des chemins
			icon = icon.replace("file:", "file:/");
			// Only the file name after the last "/" is kept: ".../smileys/icon_smile.gif" gives
			// "icon_smile.gif".
			String smileyPath = icon.substring(icon.lastIndexOf("/") + 1);
			// String.replace is literal, not a regex, and replaces every occurrence. Keys come in
			// Hashtable order, which is unspecified.
			texte = texte.replace(smiley, "[img]http://www.jeux-cartes.example/images/smileys/" + smileyPath + "[/img]");
			if (oneShot) break;
		}
	}

	/**
	 * Decodage bbcode
	 */
	static String decode(final String text) {
		String outPut = text;
		try {
			// If the processor cannot be created, the raw text is returned unchanged.
			outPut = BBProcessorFactory.getInstance().create().process(outPut);
		} catch (TextProcessorFactoryException e) {
			e.printStackTrace();
		}
		return outPut;
	}

	public static void main(String args[]) {
		// A null Lobby is enough to display a sample outside the lobby.
		BBcodeRenderer jtp = new BBcodeRenderer(null, "test avec une ' et une \" ");
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(jtp);
		jtp.setEditable(false);
		FenetrePerso f = new FenetrePerso("Interface", panel);
		f.setSize(400, 300);
		f.setResizable(true);
		f.setLocationRelativeTo(null);
		f.setVisible(true);

	}
}
