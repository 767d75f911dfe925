/*
 * Abstract marker adding only VerticalListModule's module_list layout.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules;

public abstract class TwoColsModule extends VerticalListModule {}
