/*
 * List item for a turn time in seconds: equals another item or an Integer with the same value,
 * hashes to that value and displays its label.
 */
package cylenor.ihm;

public class TempsListe {

    private int valeur;

    public TempsListe(int valeur) {
        this.valeur = valeur;
    }

    public int getValeur() {
        return valeur;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof TempsListe) {
            return this.valeur == ((TempsListe) object).valeur;
        }

        if (object instanceof Integer) {
            return this.valeur == (Integer) object;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return valeur;
    }

    @Override
    public String toString() {
        return getTemps(valeur);
    }

    /**
     * Labels the same five values as Regles.getLibelleTemps, e.g. 60 gives "1 minute" and 45 gives
     * "45 secondes"; any other value gives "XXX".
     */
    public static String getTemps(int valeur) {
        switch (valeur) {
            case 30:
                return "30 secondes";
            case 45:
                return "45 secondes";
            case 60:
                return "1 minute";
            case 90:
                return "1 minute 30";
            case 120:
                return "2 minutes";
            default:
                return "XXX";
        }
    }
}
