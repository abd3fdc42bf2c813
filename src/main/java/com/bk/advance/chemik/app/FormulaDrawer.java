/*
 * Renders a formula list into a TextView as HTML, with a space after each entry. Components write
 * their own markup into a shared StringBuilder, and operation entries contribute their symbol.
 */
package com.bk.advance.chemik.app;

import android.text.Html;
import android.widget.TextView;

import java.util.List;

public class FormulaDrawer {

    public static void draw(List<Object> elements, TextView textView, boolean clickable) {
        StringBuilder sb = new StringBuilder("");
        // Any entry that is not a Component is cast to OperationElement.
        for (Object object : elements) {
            if (object instanceof Component) {
                draw((Component) object, sb, clickable);
            } else {
                draw((OperationElement) object, sb);
            }
        }
        textView.setText(Html.fromHtml(sb.toString()));
    }

    private static void draw(Component element, StringBuilder sb, boolean clickable) {
        element.draw(sb, clickable);
        sb.append(" ");

    }

    private static void draw(OperationElement element, StringBuilder sb) {
        sb.append(element.getOperation().getSymbol());
        sb.append(" ");
    }
}
