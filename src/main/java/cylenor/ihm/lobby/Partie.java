package cylenor.ihm.lobby;

import cylenor.PanelChat;

/**
 * Une partie ouverte, telle que le Lobby et ses conteneurs l'appellent.
 */
public interface Partie {

	void setConteneur(FenetrePartie conteneur);

	void majInstance(String echange);

	void montrerCoup(String coup);

	void erreurValidation(String message);

	void messageErreur(String message);

	void reconnectePartie();

	void ouvrirPartie();

	void fermerPartie();

	void setAfficheLayeredPane(boolean affiche);

	void changeResolutionJeu();

	PanelChat getPanelChat();
}
