package wiz.mydeco.manager;

/**
 * Base of the app's managers.
 */
public class GenericManager {
}
