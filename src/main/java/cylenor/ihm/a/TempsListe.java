/*
 * Wraps a time limit in seconds so it displays as a French label: 30, 45, 60 and 90 map to their
 * texts, and any other value maps to "XXX". equals matches another TempsListe or a boxed Integer
 * with the same number, so new TempsListe(60).equals(60) is true.
 */
package cylenor.ihm.a;

public class TempsListe {

    private int valeur;

    public TempsListe(int val) {
        valeur = val;
    }

    public int getValeur() {
        return valeur;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof TempsListe) {
            return valeur == ((TempsListe) o).valeur;
        } else if (o instanceof Integer) {
            return valeur == (Integer) o;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return getTemps(valeur);
    }

    public static String getTemps(int temps) {
        switch (temps) {

            case 30:
                return "30 secondes";
            case 45:
                return "45 secondes";
            case 60:
                return "1 minute";
            case 90:
                return "1 minute 30";
        }

        return "XXX";
    }
}
