/*
 * Lets the user edit one text: it shows the REPLACE_KEY extra and, when the done button is
 * pressed, returns the edited text under the same key with RESULT_OK.
 */
package jp.cyrinor.clipstore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

public class ClipEditor extends Activity implements View.OnClickListener {
	private EditText mTextBox;

	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.editor);

		Intent it = this.getIntent();

		mTextBox = (EditText) this.findViewById(R.id.edit_text_box);
		mTextBox.setText(it.getStringExtra(ClipStore.REPLACE_KEY));

		this.findViewById(R.id.edit_complete).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent it = new Intent();
		// The extra holds the EditText's Editable, not a String; the caller converts it with
		// toString().
		it.putExtra(ClipStore.REPLACE_KEY, mTextBox.getText());

		this.setResult(RESULT_OK, it);
		ClipEditor.this.finish();
	}
}
