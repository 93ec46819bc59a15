package tracking

/**
 * The Comscore measurement client the Firebase analytics repository is handed; the repository
 * calls none of its members.
 */
class ComscoreClient
