package es.sytenex.emdt.dive.touchvie_front.ui.modules.data;

/**
 * One clickable piece of a row's title or subtitle; hasContent tells whether its card can be opened.
 * It holds what a text row holds.
 */
public class CardTextData extends TextRowData {
}
