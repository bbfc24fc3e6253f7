/*
 * Marker type for the footer row; it holds no data.
 */
package ooo.oxo.excited.provider.item;

public class FooterItem {
}
