package cylenor;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.function.Consumer;

/**
 * Connexion du client au serveur : envoie les commandes construites par ConstantesGlobal, et un
 * fil de lecture remet chaque trame reçue à son destinataire. Les acquittements sont gardés
 * jusqu'à ce qu'attendreAcquittement les demande.
 */
public class Connexion {

	/** La socket vers le serveur. */
	private final Socket socket;

	/** Flux d'écriture des trames. */
	private final Writer sortie;

	/** Acquittements reçus et pas encore lus, par code. */
	private final HashMap<String, String> acquittements = new HashMap<String, String>();

	/**
	 * Ouvre la connexion et lance le fil de lecture.
	 *
	 * @param hote Hôte du serveur.
	 * @param port Port du serveur.
	 * @param destinataire Reçoit chaque trame, puis null quand la connexion est perdue.
	 * @throws IOException quand le serveur ne peut être joint.
	 */
	public Connexion(final String hote, final int port, final Consumer<String> destinataire) throws IOException {
		socket = new Socket(hote, port);
		sortie = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
		final Reader entree = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
		final Thread lecteur = new Thread(new Runnable() {
			public void run() {
				try {
					String texte;
					while ((texte = ConstantesGlobal.lireTrame(entree)) != null) {
						if (Balises.getValeurBalise(texte, ConstantesGlobal.BALISE_COMMANDE).equals(ConstantesGlobal.CMD_ACQUITTEMENT)) {
							synchronized (acquittements) {
								acquittements.put(Balises.getValeurBalise(texte, ConstantesGlobal.BALISE_CODE), ConstantesGlobal.getDonnees(texte));
								acquittements.notifyAll();
							}
						} else {
							try {
								destinataire.accept(texte);
							} catch (RuntimeException e) {
								e.printStackTrace();
							}
						}
					}
				} catch (IOException e) {
					// La connexion est perdue.
				}
				destinataire.accept(null);
			}
		}, "lecture-serveur");
		lecteur.setDaemon(true);
		lecteur.start();
	}

	/**
	 * Envoie une commande au serveur. Une commande qui attend un acquittement efface d'abord ceux
	 * qui n'ont pas été lus, pour qu'aucun ancien ne lui réponde.
	 *
	 * @param commande La trame.
	 * @param acquittement Indique si la commande attend un acquittement.
	 */
	public void envoiCommande(final String commande, final boolean acquittement) {
		if (acquittement) {
			synchronized (acquittements) {
				acquittements.clear();
			}
		}
		synchronized (sortie) {
			try {
				sortie.write(commande);
				sortie.write(ConstantesGlobal.FIN_TRAME);
				sortie.flush();
			} catch (IOException e) {
				// Le fil de lecture signale la perte de la connexion.
			}
		}
	}

	/**
	 * Attend l'acquittement d'un code.
	 *
	 * @param code Code de l'acquittement.
	 * @param secondes Attente maximale.
	 * @return Le texte de l'acquittement, ou une chaine vide si aucun n'est venu à temps.
	 */
	public String attendreAcquittement(final String code, final int secondes) {
		final long fin = System.currentTimeMillis() + secondes * 1000L;
		synchronized (acquittements) {
			while (!acquittements.containsKey(code)) {
				final long reste = fin - System.currentTimeMillis();
				if (reste <= 0) {
					return "";
				}
				try {
					acquittements.wait(reste);
				} catch (InterruptedException e) {
					return "";
				}
			}
			return acquittements.remove(code);
		}
	}

	/**
	 * Ferme la connexion.
	 */
	public void fermer() {
		try {
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
