package id.syvotro.app.playlist;

/**
 * Declares no fields, so Gson maps nothing from the JSON id object.
 */
public class ResourceId {
}
