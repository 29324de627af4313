package id.syvotro.app.playlist;

/**
 * Declares no fields, so Gson maps nothing from the pageInfo object.
 */
public class PageInfo {
}
