package cylenor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

import cylenor.ihm.lobby.Lobby;
import cylenor.serveur.ServeurBouchon;

/** The tests' stand-in server, their clients, and what they do on the screens. */
public abstract class AvecServeur {

	protected ServeurBouchon serveur;
	protected ArrayList<Lobby> clients = new ArrayList<Lobby>();

	@Before
	public void demarre() throws Exception {
		serveur = new ServeurBouchon(0);
	}

	@After
	public void arrete() throws Exception {
		// Quitter runs on the event thread, as the lobby's menu and window call it.
		edt(() -> {
			for (Lobby l : clients) {
				l.quitter();
			}
		});
		serveur.fermer();
		edt(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
		if (System.getProperty("cylenor.options") != null) {
			new File(System.getProperty("cylenor.options")).delete();
		}
	}

	/** A client logged in, once it lists itself and shows its window. */
	protected Lobby client(String pseudo) throws Exception {
		final Lobby l = new Lobby("localhost", serveur.getPort(), pseudo);
		clients.add(l);
		Attente.jusqua(pseudo + " listed", () -> l.getConnecte(l.idLogin) != null && l.getJMenuBar() != null);
		return l;
	}

	public static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** The first component of that class, with that name or label text when one is given. */
	@SuppressWarnings("unchecked")
	public static <T extends Component> T trouve(Container c, Class<T> classe, String nom) {
		for (Component e : c.getComponents()) {
			if (classe.isInstance(e) && (nom == null || nom.equals(e.getName())
					|| e instanceof JLabel && nom.equals(((JLabel) e).getText())
					|| e instanceof AbstractButton && nom.equals(((AbstractButton) e).getText()))) {
				return (T) e;
			}
			if (e instanceof Container) {
				final T t = trouve((Container) e, classe, nom);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** Clicks the button of that name once it is shown, enabled and listened to. */
	public static void clic(Container c, String nom) throws Exception {
		Attente.jusqua(nom + " ready", () -> {
			final AbstractButton b = trouve(c, AbstractButton.class, nom);
			return b != null && b.isShowing() && b.isEnabled() && b.getActionListeners().length > 0;
		});
		edt(() -> trouve(c, AbstractButton.class, nom).doClick());
	}

	/** The modal dialog holding a component of that class, once it is shown. */
	public static JDialog dialogue(Class<? extends Component> classe) throws Exception {
		final JDialog[] d = new JDialog[1];
		Attente.jusqua("dialog with " + classe.getSimpleName(), () -> {
			for (Window f : Window.getWindows()) {
				// Under the tree lock, a dialog seen shown has also queued its COMPONENT_SHOWN event, on
				// which a JOptionPane resets its value: a value set after that is kept.
				synchronized (f.getTreeLock()) {
					if (f instanceof JDialog && f.isShowing() && trouve((JDialog) f, classe, null) != null) {
						d[0] = (JDialog) f;
					}
				}
			}
			return d[0] != null;
		});
		return d[0];
	}

	/** Closes the message box that is shown and returns its message. */
	public static String fermeDialogue() throws Exception {
		final JOptionPane op = trouve(dialogue(JOptionPane.class), JOptionPane.class, null);
		edt(() -> op.setValue(JOptionPane.OK_OPTION));
		return String.valueOf(op.getMessage());
	}
}
