/*
 * Opens a URL in a browser by trying up to four ways in turn until one does not throw. displayURL
 * first tries the Java 6 helper when Lobby.estJava16 is set, then the system commands in
 * displayURL15, then a browser path kept in the lobby options or picked in a file chooser. If all
 * of these fail, it shows a small window holding the URL with a button to copy it. The local flag
 * failed carries the outcome from one step to the next.
 */
package cylenor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTextField;

import cylenor.ihm.lobby.Lobby;

/**
 * This is a class used to control the execution of a web browser.
 */
public class BrowserControl {

	/* ############### */
	/* ### Attributs ### */
	/* ############### */

	Lobby lobby;

  private static final String PLATFORM_WINDOWS = "Windows";
  private static final String RUNDLL_COMMAND = "rundll32";
  private static final String URL_HANDLER_ARGS = "url.dll,FileProtocolHandler";
  private static final String NETSCAPE_COMMAND = "netscape";
  private static final String NETSCAPE_REMOTE_ARG = "-remote openURL";

	/**
	 * Constructor of this class.
	 *
	 * @param lobby Instance of the lobby.
	 */
	public BrowserControl(final Lobby lobby) {
		super();
		this.lobby = lobby;
	}

	/**
	 * Display a URL in the system browser.
	 *
	 * @param url Url to display.
	 */
	public void displayURL(final String url) {
		boolean failed = false;
		// Without the Java 6 flag, failed is set at once so the system-command step runs.
		if (Lobby.estJava16) {
			try {
				displayURL16(url);
			}
			catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}
		} else {
			failed = true;
		}

		if (failed == true) {
			try {
				displayURL15(url);
				failed = false;
		  	}
		  	catch (Exception e) {
		  		e.printStackTrace();
		  		failed = true;
		  	}
		}

		if (failed) {
			// A saved path skips the chooser. If the chooser is cancelled, navigateur stays empty
			// and the launch below is still tried.
			String navigateur = lobby.options.get(Options.cheminNavigateur);
			if (navigateur.equals("")) {
				final JFileChooser jfc = new JFileChooser();
				jfc.setDialogTitle(lobby.traduction.getTraduction(Traduction.titreChoixNavigateur));
				jfc.setApproveButtonText(lobby.traduction.getTraduction(Traduction.validerChoixNavigateur));
				final int i = jfc.showOpenDialog(null);
				if (i == JFileChooser.APPROVE_OPTION) {
					navigateur = jfc.getSelectedFile().getAbsolutePath();
				}
			}

			if (navigateur != null) {
	  			try {
	  				executeLogiciel(navigateur, url);
	  				failed = false;
	  				// The path is stored only after the launch did not throw, so the next call
	  				// reuses it without asking again.
	  				lobby.options.put(Options.cheminNavigateur, navigateur);
	  			} catch (Exception e) {
	  				e.printStackTrace();
	  				failed = true;
				}
			}
		}

		if (failed) {
			final JFrame f = new JFrame(lobby.traduction.getTraduction(Traduction.ouvertureUrlImpossible));
			f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			f.setLayout(new BorderLayout(10, 10));
			final JTextField jtf = new JTextField(url);
			final JButton jb = new JButton(lobby.traduction.getTraduction(Traduction.copier));
			jb.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					// Selecting the whole text before copy() is needed because copy() only copies
					// the current selection.
					jtf.setSelectionStart(0);
					jtf.setSelectionEnd(jtf.getText().length());
					jtf.copy();
				}
			});
			f.add(jtf, BorderLayout.CENTER);
			f.add(jb, BorderLayout.EAST);
			f.setSize(450, 50);
			f.setResizable(false);

			final Dimension ecran = Toolkit.getDefaultToolkit().getScreenSize();
			// Centres the window, e.g. a 1920x1080 screen and a 450x50 frame give the location
			// (735, 515).
			f.setLocation((ecran.width - f.getSize().width) / 2, (ecran.height - f.getSize().height) / 2);

			f.setVisible(true);
		}
	}

	/* ######################### */
	/* ### Fonctions des jvm ### */
	/* ######################### */

	/**
	 * Opens the URL through system commands, without the Java 6 features.
	 *
	 * @param url URL to display.
	 */
	public void displayURL15(final String url) throws Exception {
	  boolean windowsPlatform = isWindowsPlatform();
	  try {
	    Process process = null;
	    if (windowsPlatform) {
				final String[] cmd = {RUNDLL_COMMAND, URL_HANDLER_ARGS, url};
				process = Runtime.getRuntime().exec(cmd);
	    }
	    else {
				// assume Unix or Linux
				final String[] remote = NETSCAPE_REMOTE_ARG.split(" ");
				final String[] cmd = {NETSCAPE_COMMAND, remote[0], remote[1] + "(" + url + ")"};
				process = Runtime.getRuntime().exec(cmd);
				try {
		  			while (true) {
						int exitVal = process.waitFor();
						// A non-zero exit of the remote call starts the browser directly with the
						// URL instead.
						if (exitVal != 0) {
			  				//lancement direct de netscape avec l'url
			  				final String[] cmd_self = {NETSCAPE_COMMAND, url};
			  				Runtime.getRuntime().exec(cmd_self);
						}
						// The loop body runs only once because it always breaks after the first
						// waitFor.
						break;
		  			}
				}
				catch (InterruptedException ie) {
		  			throw new Exception(lobby.traduction.getTraduction(Traduction.ouvertureUrlImpossible));
				}

			}
	    }
	    catch (IOException ioe) {
	  		throw new Exception(lobby.traduction.getTraduction(Traduction.ouvertureUrlImpossible));
	    }
		}

	public static void executeLogiciel(final String cmd, final String url) throws Exception {
		// The path and the URL go as separate arguments, so spaces in either are not split.
		Runtime.getRuntime().exec(new String[] {cmd, url});
	}

	public void displayURL16(final String url) throws Exception {
		  //Appel de la fonction
			FonctionnalitesJava16 f16 = (FonctionnalitesJava16)Class.forName("cylenor.java16.Utilities").newInstance();
			f16.openURL(url);
	}

	/**
	 * Returns true if this JVM is running on Windows.
	 */
	public static boolean isWindowsPlatform() {
		final String os = System.getProperty("os.name");
		// os.name is checked for null before the prefix test, so a missing property counts as not
		// Windows.
		if (os != null && os.startsWith(PLATFORM_WINDOWS)) {
			return true;
		}
		return false;
	}
}
