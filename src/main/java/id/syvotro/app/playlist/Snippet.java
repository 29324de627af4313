package id.syvotro.app.playlist;

/**
 * Declares no fields, so a snippet object in the JSON maps to nothing.
 */
public class Snippet {

    public String getText() {
		// Always throws a NullPointerException.
		throw null;
    }
}
