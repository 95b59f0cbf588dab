package lanrilio.offline.truyen.ngontinh.neuocsencotinhyeu;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Edits the chapter background (1 to 4) and text size. They are stored in "appconfig" under the
 * keys ChapterActivity reads.
 */
public class SettingActivity extends AppCompatActivity
{
	private RadioGroup rgroup;
	private SeekBar seekBar;
	private TextView textViewNoticeRadio, textViewNoticeSeekbar, textViewDisplayFontSize;
	Button btnReset, btnSet;

	// Create Object Integer
	Integer intRadioChecked, intTextSize;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		// Doc luu Variable id cua Layout
		seekBar = findViewById(R.id.seekBar1);
		rgroup = findViewById(R.id.radioGroup1);
		textViewNoticeRadio = findViewById(R.id.textViewBlank1);
		textViewNoticeSeekbar = findViewById(R.id.textViewBlank2);
		textViewDisplayFontSize = findViewById(R.id.textViewDisplaySizeID);

		// Khoi phuc Setting khi khoi dong Setting
		restoringPreferencesChapterConfig();
		textViewDisplayFontSize.setText(String.valueOf(intTextSize));

		// The change listener is registered further down, so these check calls do not reach
		// doOnBackgroundChanged.
		switch (intRadioChecked)
		{
			case 1:
				rgroup.check(R.id.radioTrang);
				textViewNoticeRadio.setText(getString(R.string.txt_background) +": " + getString(R.string.txt_mautrang));
				break;
			case 2:
				rgroup.check(R.id.radioVang);
				textViewNoticeRadio.setText(getString(R.string.txt_background) + ": " + getString(R.string.txt_mauvang));
				break;
			case 3:
				rgroup.check(R.id.radioXanh);
				textViewNoticeRadio.setText(getString(R.string.txt_background) + ": " + getString(R.string.txt_mauxanh));
				break;
			case 4:
				rgroup.check(R.id.radioDen);
				textViewNoticeRadio.setText(getString(R.string.txt_background) + ": " + getString(R.string.txt_mauden));
				break;
		}

		// The label shows the progress without the max until the user touches the bar.
		seekBar.setProgress(intTextSize);
		textViewNoticeSeekbar.setText(getString(R.string.txt_fontsize) + ": " + seekBar.getProgress());

		// Seekbar thay doi
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBarV, int intProgress, boolean booFromUser)
			{
				// Only user drags update the labels, so setProgress calls from code leave them as
				// they are.
				if (booFromUser)
				{
					textViewNoticeSeekbar.setText(getString(R.string.txt_fontsize) + ": " + intProgress + "/" + seekBarV.getMax());
					textViewDisplayFontSize.setText(String.valueOf(intProgress));
				}
			}


			// Thuc hien 1 lan khi keo
			@Override
			public void onStartTrackingTouch(SeekBar seekBarV)
			{
				textViewNoticeSeekbar.setText(getString(R.string.txt_fontsize) + ": " + seekBarV.getProgress() + "/" + seekBarV.getMax());
			}


			@Override
			public void onStopTrackingTouch(SeekBar seekBarV)
			{
				textViewNoticeSeekbar.setText(getString(R.string.txt_fontsize) + ": " + seekBarV.getProgress() + "/" + seekBarV.getMax());
				// Gan variable to chuan bi Save Preferences
				intTextSize = seekBarV.getProgress();
			}

		});

		// Chon radio: Trang, Vang, Xanh, Den
		rgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// Goi phuong thuc xu ly
				doOnBackgroundChanged(group, textViewNoticeRadio);
			}
		});

		// Thiet lap cho Ket Qua - Set
		btnSet = findViewById(R.id.btnSet);
		// Only Set saves; leaving any other way discards the changes.
		btnSet.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Lưu Sharepreferences cho ket qua Set
				savingPreferencesChapterConfig(intRadioChecked, intTextSize);

				// Dong activity (SettingActivity)
				finish();
			}
		});

		// Thiet lap cho Button - Reset Ket Qua
		btnReset = findViewById(R.id.btnReset);
		btnReset.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Reset cho RadioButton & SeekBar
				doResetSetting();
			}
		});

	}


	// MARK: Phương thức lắng nghe và xử lý sự kiện
	public void doOnBackgroundChanged(RadioGroup group, TextView txtViewNotice)
	{
		// Mặc định, radio.getCheckedRadioButtonId trả về ID của RadioButton được chọn
		int intRadioChecked = group.getCheckedRadioButtonId();

		// If no radio is checked (id -1), the stored code stays unchanged.
		if (intRadioChecked == R.id.radioTrang)
		{
			txtViewNotice.setText(getString(R.string.txt_background) + ": " + getString(R.string.txt_mautrang));
			this.intRadioChecked = 1;
		}  // Nếu chọn màu vàng
		else if (intRadioChecked == R.id.radioVang)
		{
			txtViewNotice.setText(getString(R.string.txt_background) + ": " + getString(R.string.txt_mauvang));
			this.intRadioChecked = 2;
		} // Nếu chọn màu xanh
		else if (intRadioChecked == R.id.radioXanh)
		{
			txtViewNotice.setText(getString(R.string.txt_background) + ": " + getString(R.string.txt_mauxanh));
			this.intRadioChecked = 3;
		}   // Nếu chọn màu đen
		else if (intRadioChecked == R.id.radioDen)
		{
			txtViewNotice.setText(getString(R.string.txt_background) + ": " + getString(R.string.txt_mauden));
			this.intRadioChecked = 4;
		}
	}


	public void doResetSetting()
	{
		// Reset cho RadioButton
		rgroup.check(R.id.radioTrang);
		textViewNoticeRadio.setText(getString(R.string.txt_background) + ": " + getString(R.string.txt_mautrang));

		// Reset cho SeekBar
		seekBar.setProgress(16);    // Size mac dinh
		// Read back from the bar so the field holds the value the bar accepted.
		intTextSize = seekBar.getProgress();
		textViewDisplayFontSize.setText(String.valueOf(seekBar.getProgress()));
		textViewNoticeSeekbar.setText(getString(R.string.txt_fontsize) + ": " + String.valueOf(seekBar.getProgress()));
	}


	// Lưu TextSize & BackGround trong Setting
	public void savingPreferencesChapterConfig(Integer intBackgroundValue, Integer intTextSizeValue)
	{
		// Khởi tạo Object
		Integer intStandardTextSizeValue = intTextSizeValue;

		// Check giá trị TextSize < 6, cho = 14
		if (intTextSizeValue < 6)
		{
			intStandardTextSizeValue = 14;
		}

		// KHởi tạo đối tượng sharePreferences, bổ sung tham số MODE_PRIVATE
		// Ngoài ra có thể khởi tạo sharePreferences ở mode khác để tuỳ biến cách thức ứng dụng khác sử dụng tập tin này
		SharedPreferences sharePreferences = getSharedPreferences("appconfig", MODE_PRIVATE);

		// Khởi tạo trình soạn thảo
		SharedPreferences.Editor shareEditor = sharePreferences.edit();

		// Sử dụng lệnh chèn cặp dữ liệu để lưu giá trị vào sharePreferences
		shareEditor.putInt("CHAPTER_BACKGROUND_COLOR", intBackgroundValue);
		shareEditor.putInt("CHAPTER_TEXTSIZE", intStandardTextSizeValue);

		// Thực thi lệnh lưu và đồng bộ sharePreferences
		shareEditor.commit();
	}


	// Khôi phục Setting - Background & Font Size Text
	public void restoringPreferencesChapterConfig()
	{
		// KHởi tạo đối tượng sharePreferences, bổ sung mode MODE_PRIVATE
		// Ngoài ra có thể khởi tạo sharePreferences ở mode khác để tuỳ biến cách thức ứng dụng khác sử dụng tập tin này
		SharedPreferences sharePreferences = getSharedPreferences("appconfig", MODE_PRIVATE);

		// Lấy giá trị, nếu không được tìm gán giá trị mặc định (intTextSize = 16; intRadioChecked = 1)
		intTextSize = sharePreferences.getInt("CHAPTER_TEXTSIZE", 16);
		intRadioChecked = sharePreferences.getInt("CHAPTER_BACKGROUND_COLOR", 1);
	}
}
