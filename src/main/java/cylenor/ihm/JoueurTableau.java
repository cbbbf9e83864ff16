/*
 * Player row for a table: client id, seat position, nickname, host flag and avatar, set once in
 * the constructor and only read afterwards.
 */
package cylenor.ihm;

public class JoueurTableau {

    private int idClient;
    private int position;
    private String pseudo;
    private boolean hote;
    private String avatar;

    public JoueurTableau(int idClient, int position, String pseudo, boolean hote, String avatar) {
        this.idClient = idClient;
        this.position = position;
        this.pseudo = pseudo;
        this.hote = hote;
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getPosition() {
        return position;
    }

    public int getId_client() {
        return idClient;
    }

    public String getPseudo() {
        return pseudo;
    }

    @Override
    public String toString() {
        // The host is shown with " (Hôte)" after the nickname, e.g. "Alex (Hôte)".
        if (hote) {
            return pseudo + " (Hôte)";
        } else {
            return pseudo;
        }
    }
}
