package hu.elbera.hpls.app.context;

/**
 * Listener that AppManager keeps for selections on the map; nothing is reported through it yet.
 */
public interface SelectionListener {
}
