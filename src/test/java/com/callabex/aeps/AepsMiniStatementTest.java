/*
 * Drives the AEPS SDK through a cash withdrawal and then a mini statement for the same Aadhaar
 * number. It then checks the statement screen: the closing balance, the row count, the first row's
 * debit, and that the PDF button opens a link whose body starts with the PDF signature.
 */
package com.callabex.aeps;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordafen.aepssdk.R;
import com.lordafen.aepssdk.ui.action.ActionActivity;
import com.lordafen.aepssdk.ui.main.MainActivity;
import com.lordafen.aepssdk.ui.statement.DisplayMiniStatementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H2: a mini statement after a withdrawal lists both entries of the customer's account, with its PDF link. */
@RunWith(RobolectricTestRunner.class)
public class AepsMiniStatementTest {

    @Test
    public void miniStatementListsTheAccountsEntries() throws Exception {
        AepsFlow.start();
        MainActivity main = AepsFlow.openMenu();
        // Tile 0 is a withdrawal of 300; with the ₹9700.00 closing amount asserted below, the
        // account held 9700 + 300 = 10000 before it.
        AepsFlow.scan(AepsFlow.fill(AepsFlow.tapTile(main, 0), 3, "444455556666", "300"));
        // Tile 3 is given an empty amount and the same Aadhaar as the withdrawal, so that
        // withdrawal appears on the statement.
        ActionActivity a = AepsFlow.fill(AepsFlow.tapTile(main, 3), 3, "444455556666", "");
        AepsFlow.scan(a);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DisplayMiniStatementActivity.class.getName(), next.getComponent().getClassName());
        DisplayMiniStatementActivity s = Robolectric.buildActivity(DisplayMiniStatementActivity.class, next).setup().get();
        assertEquals("₹9700.00", ((TextView) s.findViewById(R.id.closingAmountTextView)).getText().toString());
        RecyclerView rows = s.findViewById(R.id.statementRecyclerView);
        assertEquals(2, rows.getAdapter().getItemCount());
        TextView amount = AepsFlow.item(rows, 0).findViewById(R.id.statementAmountTextView);
        assertEquals("₹300.00 Dr", amount.getText().toString());
        s.findViewById(R.id.buttonPdf).performClick();
        // The link is fetched as a URL, and its bytes are decoded as ISO-8859-1, which maps each
        // byte to one char, so binary content cannot disturb the %PDF prefix check.
        try (InputStream in = new URL(shadowOf(s).getNextStartedActivity().getDataString()).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        }
    }
}
