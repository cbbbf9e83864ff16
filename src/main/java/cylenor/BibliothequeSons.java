package cylenor;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;

/**
 * Sons du jeu, fabriqués dans le code (suites de notes courtes). Chaque son est joué sur son
 * propre thread ; sans carte son, rien n'est joué.
 */
public class BibliothequeSons {

	/** Fréquence d'échantillonnage */
	static final float FREQUENCE = 22050f;

	/** Son d'alerte : le temps du tour s'achève */
	public static void sonnerieFinTour() {
		joue(new int[] {880, 0, 880}, new int[] {120, 60, 120});
	}

	/** Son de début de tour */
	public static void sonneriePartie() {
		joue(new int[] {660, 990}, new int[] {100, 150});
	}

	/** Son de partie gagnée */
	public static void sonnerieVictoirePartie() {
		joue(new int[] {523, 659, 784, 1047}, new int[] {120, 120, 120, 300});
	}

	/** Son de partie perdue */
	public static void sonnerieDefaitePartie() {
		joue(new int[] {392, 330, 262}, new int[] {200, 200, 400});
	}

	/**
	 * Joue une suite de notes sur un thread
	 * @param frequences fréquence de chaque note en Hz (0 pour un silence)
	 * @param durees durée de chaque note en millisecondes
	 */
	static void joue(final int[] frequences, final int[] durees) {
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					AudioFormat format = new AudioFormat(FREQUENCE, 8, 1, true, false);
					SourceDataLine ligne = AudioSystem.getSourceDataLine(format);
					ligne.open(format);
					ligne.start();
					for (int i = 0; i < frequences.length; i++) {
						byte[] son = note(frequences[i], durees[i]);
						ligne.write(son, 0, son.length);
					}
					ligne.drain();
					ligne.close();
				} catch (Exception e) {
					// pas de périphérique audio : aucun son
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	/**
	 * Échantillons d'une note sinusoïdale, atténuée à la fin pour éviter un claquement
	 * @param frequence fréquence en Hz (0 pour un silence)
	 * @param duree durée en millisecondes
	 * @return byte[]
	 */
	static byte[] note(int frequence, int duree) {
		int n = (int) (FREQUENCE * duree / 1000);
		byte[] son = new byte[n];
		for (int i = 0; i < n && frequence > 0; i++) {
			double amplitude = 80.0 * Math.min(1.0, (n - i) / (FREQUENCE * 0.02));
			son[i] = (byte) (amplitude * Math.sin(2 * Math.PI * frequence * i / FREQUENCE));
		}
		return son;
	}
}
