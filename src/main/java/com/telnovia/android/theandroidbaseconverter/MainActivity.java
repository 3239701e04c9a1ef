package com.telnovia.android.theandroidbaseconverter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;

/**
 * This app is an Android implementation of an arbitrary base to arbitrary base converter.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Built in onCreate, connected in onStart and disconnected in onStop, so it is connected only
     * while the activity is visible.
     */
    private GoogleApiClient client;

    /**
     * Our main function to start the program
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }


    // Here is some more Boilerplate
// -------------------------------------------------------------------------------------------
    /**
     * A function to show a menu of buttons to launch other functions.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.bc_menu, menu);
        // Returning true makes the menu show.
        return true;
    }

// ------------------------------------------------------------------------------------------------------------------
    /**
     * A function called from the menu, this function gets called when the 'Help' button is pressed.
     * Opens a new activity called help.
     *
     * @param menuItem - The selected menu item
     */
    public void displayMenu(final MenuItem menuItem) {
        final Intent intent = new Intent(this, Help.class);
        startActivity(intent);
    }

// -------------------------------------------------------------------------------------------------------------------
    /**
     * Called when convert button hit, sends to conversion function
     *
     * @param view - all selectable buttons are selected by this
     */
    public void sendToConvert(View view) {
        // I want to grab all of these objects from the UI before the conversion prep to reduce redundancy
        final TextView fromBaseView = findViewById(R.id.from_base);
        final TextView toBaseView = findViewById(R.id.to_base);
        final TextView inputView = findViewById(R.id.input);
        final TextView outputView = findViewById(R.id.output);

        // This output place needs to start at the top
        outputView.scrollTo(0, 0);
        outputView.setMovementMethod(new ScrollingMovementMethod());

        // Pull the data from the textViews and pass it on
        final String from = fromBaseView.getText().toString();
        final String to = toBaseView.getText().toString();
        final String input = inputView.getText().toString();

        // matches("") is true only for empty text. Nothing is converted and the earlier output
        // stays.
        if (from.matches("") || to.matches("") || input.matches("")) {
            final Context context = this;
            final CharSequence text = "Invalid or missing parameter";
            final int duration = Toast.LENGTH_LONG;

            final Toast toast = Toast.makeText(context, text, duration);
            toast.show();
        } else {
            final double fromBase;
            final double toBase;
            // A base field that holds no number, such as a lone '-' or '.', gets the same toast.
            try {
                fromBase = Double.parseDouble(from);
                toBase = Double.parseDouble(to);
            } catch (NumberFormatException e) {
                Toast.makeText(this, "Invalid or missing parameter", Toast.LENGTH_LONG).show();
                return;
            }
            final String inputNum = inputView.getText().toString();
            convertPrep(fromBase, toBase, inputNum);
        }
    }

// ------------------------------------------------------------------------------------------------------------------
    /**
     * Take the input number (given in from Base) and turn it into an integer array for conversion
     *
     * @param inputNum   - Original input number (as string)
     * @return wholeNumberArray
     */
    public char[] wholeNumberArray(final String inputNum) {
        // Skip a leading minus sign and get the location of the decimal point
        final char[] inArray = inputNum.toCharArray();
        final int inArrayLength = inArray.length;
        boolean negative = false;
        int decimalLocation = inArrayLength;

        // The input is non-empty here because sendToConvert rejects empty text. A leading '-' is
        // left out of the whole part, and the sign is handled in convertPrep.
        if (inArray[0] == '-') {
            negative = true;
        }

        // If several '.' appear, the last one splits the number.
        for (int i = 0; i < inArrayLength; i++)
            if (inArray[i] == '.')
                decimalLocation = i;

        final char[] w;
        if (negative) {
            w = Arrays.copyOfRange(inArray, 1, decimalLocation);
        } else {
            w = Arrays.copyOfRange(inArray, 0, decimalLocation);
        }

        return w;
    }

// ------------------------------------------------------------------------------------------------------------------
    /**
     * Take the input number (given in the from Base) and turn it into an integer array for conversion
     *
     * @param inputNum   - Original input number (as string)
     * @return fractionalNumberArray
     */
    public char[] fractionalNumberArray(final String inputNum) {
        final char[] inArray = inputNum.toCharArray();
        final int inArrayLength = inArray.length;
        int decimalLocation = inArrayLength;

        for (int i = 0; i < inArrayLength; i++)
            if (inArray[i] == '.')
                decimalLocation = i;

        final char[] f;
        // With no point, or a point at the very end, the fraction is the single digit '0'. It adds
        // nothing to the value but still counts as one digit for sig, so "7" in base 10 gives sig
        // 0.1.
        if (decimalLocation < inArrayLength - 1) {
            f = Arrays.copyOfRange(inArray, decimalLocation + 1, inArrayLength);
        } else {
            // This case just handles [ENUMBER].
            f = new char[]{'0'};
        }

        return f;
    }

// ------------------------------------------------------------------------------------------------------------------
    /**
     * Take the integer arrays in original base and turn it into a decimal number in base 10
     *
     * @param original_whole   - Whole part of the original number
     * @param original_frac - Fractional part of the original number
     * @param from_double - Convert from this base
     *
     * @return convertedInput - A decimal number with the corresponding value
     */
    public BigDecimal arraysToDec(final char[] original_whole, final char[] original_frac, final double from_double) {
        // Intialize the variable, whole part
        final int w_len = original_whole.length;
        BigDecimal convertedInput = new BigDecimal(0);
        // Whole digits are read right to left, so i is the place power. '0'-'9' map to 0-9,
        // 'A'-'Z' to 10-35 and 'a'-'z' to 36-61, which is why bases stop at 62. Example: "1F" in
        // base 16 is 15*1 + 1*16 = 31.
        for (int i = 0; i < w_len; i++) {
            // Grab the appropriate number element
            int digit_temp = original_whole[w_len - i - 1];
            // See if they're index up ot the number 9
            if (digit_temp >= '0' && digit_temp <= '9')
                digit_temp -= '0';

                // Handle upper case indices
            else if (digit_temp >= 'A' && digit_temp <= 'Z')
                digit_temp -= 'A' - 10;

                // Handle lower case indices
            else if (digit_temp >= 'a' && digit_temp <= 'z')
                digit_temp -= 'a' - 36;

                // Did the user supply an invalid character? Return error and blank output
            else {
                final Context context = this;
                final CharSequence text = "Invalid character(s) in original number";
                final int duration = Toast.LENGTH_LONG;

                final Toast toast = Toast.makeText(context, text, duration);
                toast.show();

                // On a rejected symbol a toast is shown and 0 is returned at once, dropping the
                // digits already summed.
                convertedInput = BigDecimal.valueOf(0);
                return convertedInput;
            }

            // Did they include indices larger than the original base? Return error and blank output
            if (digit_temp >= Math.abs(from_double)) {
                // Digits are checked against |base|, so a negative base takes the same digits as
                // its positive one. A non-integer base such as 2.5 accepts 0, 1 and 2.
                final Context context = this;
                final CharSequence text = "Invalid digit(s) in original number";
                final int duration = Toast.LENGTH_LONG;

                final Toast toast = Toast.makeText(context, text, duration);
                toast.show();
                // There's got to be a better way to do this
                convertedInput = BigDecimal.valueOf(0);
                return convertedInput;
            }

            // Compute the value for each digit, BIG DECIMAL
            convertedInput = convertedInput.add(BigDecimal.valueOf(digit_temp * Math.pow(from_double, i)));
        }

        // Intialize the variable, fractional part
        final int f_len = original_frac.length;
        // Fraction digits are read left to right with weights base^-1, base^-2 and so on. An "8"
        // after the point in base 16 adds 8/16 = 0.5.
        for (int i = 0; i < f_len; i++) {
            int digit_temp = original_frac[i];
            // See if they're index up ot the number 9
            if (digit_temp >= '0' && digit_temp <= '9')
                digit_temp -= '0';

                // Handle upper case indices
            else if (digit_temp >= 'A' && digit_temp <= 'Z')
                digit_temp -= 'A' - 10;

                // Handle lower case indices
            else if (digit_temp >= 'a' && digit_temp <= 'z')
                digit_temp -= 'a' - 36;

                // Did the user supply an invalid character? Return error and blank output
            else {
                final Context context = this;
                final CharSequence text = "Invalid character(s) in original number";
                final int duration = Toast.LENGTH_LONG;

                final Toast toast = Toast.makeText(context, text, duration);
                toast.show();

                convertedInput = BigDecimal.valueOf(0);
                return convertedInput;
            }

            // Did they include indices larger than the original base? Return error and blank output
            if (digit_temp >= Math.abs(from_double)) {
                final Context context = this;
                final CharSequence text = "Invalid digit(s) in original number";
                final int duration = Toast.LENGTH_LONG;

                final Toast toast = Toast.makeText(context, text, duration);
                toast.show();
                // There's got to be a better way to do this
                convertedInput = BigDecimal.valueOf(0);
                return convertedInput;
            }

            // For the fractional part, compute the value for each digit
            convertedInput = convertedInput.add(BigDecimal.valueOf(digit_temp * Math.pow(from_double, -(i + 1))));
        }
        return convertedInput;
    }

// ------------------------------------------------------------------------------------------------------------------
    /**
     * Take the input base of the original number, and convert what isn't to 10 into a decimal.
     * Take the decimal and convert it to the output base (toBase)
     *
     * @param fromBase - Convert from this base
     * @param toBase   - Convert to this base
     * @param inputNum - Original input number (as string)
     * @return nothing
     */
    public void convertPrep(final double fromBase, final double toBase, final String inputNum) {
        // Check for a leading minus sign
        boolean negative = false;
        final char[] inArray = inputNum.toCharArray();
        // Relies on sendToConvert having rejected an empty input.
        if (inArray[0] == '-') {
            negative = true;
        }
        // Bases between -1.01 and 1.01 are rejected, as are bases beyond +/- 62
        if (fromBase > 62 || fromBase < -62 || (fromBase > -1.01 && fromBase < 1.01)) {
            // The digit-count loops need powers of the base that grow, so magnitudes below 1.01
            // are refused. 62 is the number of digit symbols.
            final Context context = this;
            final CharSequence text = "Input base is out of range";
            final int duration = Toast.LENGTH_LONG;

            final Toast toast = Toast.makeText(context, text, duration);
            toast.show();
        } else if (toBase > 62 || toBase < -62 || (toBase > -1.01 && toBase < 1.01)) {
            final Context context = this;
            final CharSequence text = "Output base is out of range";
            final int duration = Toast.LENGTH_LONG;

            final Toast toast = Toast.makeText(context, text, duration);
            toast.show();
        } else {

            // Make an integer array of every digit in the original number's whole part
            final char[] originalWhole = wholeNumberArray(inputNum);

            // Make an integer array of every digit in the original number's fractional part
            final char[] originalFrac = fractionalNumberArray(inputNum);

            // This is a significance function tells me how far the significance of the right-most digit is as an absolute value
            final BigDecimal sig = BigDecimal.valueOf(Math.abs(Math.pow(fromBase, -originalFrac.length)));

            // Convert from base X to base 10 and save as a decimal number (for further conversion)
            BigDecimal decInput = arraysToDec(originalWhole, originalFrac, fromBase);

            // The sign is set if either the input had '-' or the decoded value is below zero, which
            // a negative fromBase can produce ("15" in base -10 is -5); both together cancel. The
            // value passed on is never negative.
            boolean sign = negative;
            if (decInput.compareTo(BigDecimal.ZERO) < 0) {
                sign = !negative;
                decInput = decInput.negate();
            }
            // Call the proper conversion based on Positive or negative bases
            if (toBase > 1) {
                // Only bases of 1.01 or more reach here; every other accepted base is -1.01 or
                // less.
                convertToPositiveBase(toBase, sign, decInput, sig);
            } else {
                convertToNegativeBase(toBase, sign, decInput, sig);
            }
        }
    }

// ------------------------------------------------------------------------------------------------------------------
    /**
     * Handle the conversion from decimal to base (toBase) for positive bases greater than 1.
     *
     * @param toBase   - Convert to this base
     * @param decInput - Input number as decimal
     * @param sig      - Significance of least significant digit
     * @return nothing
     */
    public void convertToPositiveBase(final double toBase, final boolean negative, BigDecimal decInput, final BigDecimal sig) {
        // Send decimal number to the output base
        final TextView tn = findViewById(R.id.truncNote);
        // Clears the note from an earlier conversion, so it shows only for this result.
        tn.setText("");
        int wholeOutDigits = 0;
        // Finds the smallest n with toBase^n greater than the value. Example: for 31 into base 16,
        // neither 1 nor 16 is greater but 256 is, so there are 2 whole digits. A value below 1
        // gets no whole digits.
        while ((decInput).compareTo(BigDecimal.valueOf(Math.pow(toBase, wholeOutDigits))) >= 0) {
            wholeOutDigits++;
        }

        final char[] wholeOutArray = new char[wholeOutDigits];
        for (int k = wholeOutDigits - 1; k >= 0; k--) {
            // Greedy digit: start at the largest digit, ceil(toBase)-1 (15 for base 16, 2 for base
            // 2.5), and step down until j*toBase^k fits in what is left. For 31 into base 16 this
            // gives 1 then 15, written "1F".
            int j = (int) Math.ceil(toBase) - 1;
            while (decInput.compareTo(BigDecimal.valueOf(j * Math.pow(toBase, k))) < 0) {
                j--;
            }

            // Digit value to symbol: 0-9 become '0'-'9', 10-35 become 'A'-'Z' and 36-61 become
            // 'a'-'z', the reverse of the mapping in arraysToDec.
            if (j > 35) {
                wholeOutArray[wholeOutDigits - k - 1] = (char) (j + 'a' - 36);
            } else if (j > 9) {
                wholeOutArray[wholeOutDigits - k - 1] = (char) (j + 'A' - 10);
            } else {
                wholeOutArray[wholeOutDigits - k - 1] = (char) (j + '0');
            }
            decInput = decInput.subtract(BigDecimal.valueOf(j * Math.pow(toBase, k)));
        }

        // Picks the smallest k >= 1 with toBase^-(k-1) <= sig. Slot 0 holds the point, so k-1
        // fractional digits are written, none finer than the input's last digit. Example: sig 0.01
        // into base 2 makes 2^-7 the first power at or under 0.01, so k is 8 with 7 digits.
        int k = 1;
        while (sig.compareTo(BigDecimal.valueOf(Math.pow(toBase, -(k - 1)))) < 0) {
            k++;
        }

        String truncAppend = "";
        final char[] fractionalOutArray = new char[k];

        if (decInput.compareTo(BigDecimal.ZERO) > 0) {
            fractionalOutArray[0] = '.';
            for (k = 1; k < fractionalOutArray.length; k++) {
                if (sig.compareTo(BigDecimal.valueOf(Math.pow(toBase, -(k - 1)))) < 0) {
                    int j = (int) Math.ceil(toBase) - 1;
                    while (decInput.compareTo(BigDecimal.valueOf(j * Math.pow(toBase, -k))) < 0) {
                        j--;
                    }
                    if (j > 35) {
                        fractionalOutArray[k] = (char) (j + 'a' - 36);
                    } else if (j > 9) {
                        fractionalOutArray[k] = (char) (j + 'A' - 10);
                    } else {
                        fractionalOutArray[k] = (char) (j + '0');
                    }

                    decInput = decInput.subtract(BigDecimal.valueOf(j * Math.pow(toBase, -k)));
                }
            }
            // Anything left after the last digit means the output is cut short. It is marked with
            // "*" and explained in the note.
            if (decInput.compareTo(BigDecimal.ZERO) != 0) {
                truncAppend = "*";
                tn.setText("*The result is truncated to match the precision of original number. Append trailing zeros for higher resolution. See help for details.");
            }
        }

        // A fraction array left unfilled holds only '\0', which trim() drops.
        String finalOutput = "";
        if (negative) {
            finalOutput = "-";
        }
        finalOutput = finalOutput + String.valueOf(wholeOutArray) + String.valueOf(fractionalOutArray).trim() + truncAppend;

        final TextView textView = findViewById(R.id.output);
        textView.setText(finalOutput);
    }

// ------------------------------------------------------------------------------------------------------------------
    /**
     * Handle the conversion from decimal to base (toBase) for negative bases negative bases less than -1.
     *
     * @param toBase   - Convert to this base
     * @param decInput - Input number as decimal
     * @param sig      - Significance of least significant digit
     * @return nothing
     */
    public void convertToNegativeBase(final double toBase, final boolean negative, BigDecimal decInput, final BigDecimal sig) {
        // Send decimal number to the output base
        final TextView tn = findViewById(R.id.truncNote);
        tn.setText("");
        int wholeOutDigits = 0;
        int j = 0;
        // Largest digit for this base: -10 gives 9, -2 gives 1, -2.5 gives 2.
        final int maxJ = (int) Math.ceil(-toBase) - 1;
        Double wholeConstructor = 0.0;

        // Negative bases write negative values without a minus sign. The signed value is therefore
        // restored, and counting starts at the first odd power, whose weight is negative.
        if (negative) {
            wholeOutDigits++;
            decInput = decInput.negate();
        }

        final BigDecimal absDecInput = decInput.abs();

        // Adds maxJ times every other power, starting from the power set by the sign, until that
        // extreme reaches |value|. The count steps by 2, and one is taken back below. Example in
        // base -10: the value 5 stops at 9 with 1 digit; the value -5 starts at power 1, stops at
        // -90 and gets 2 digits. The value 0 gets no whole digits, as on the positive path.
        while (absDecInput.compareTo(BigDecimal.valueOf(Math.abs(wholeConstructor))) > 0) {
            wholeConstructor += maxJ * Math.pow(toBase, wholeOutDigits);
            wholeOutDigits += 2;
        }

        wholeOutDigits = Math.max(wholeOutDigits - 1, 0);
        final char[] wholeOutArray = new char[wholeOutDigits];
        BigDecimal decConstructor = BigDecimal.ZERO;
        BigDecimal decRemaining = decInput.abs();

        for (int k = wholeOutDigits - 1; k >= 0; k--) {
            j = 0;
            BigDecimal weight = BigDecimal.valueOf(Math.pow(toBase, k));
            // Math.pow(-1.0, k) is +1 for even places, whose weight toBase^k is positive, and -1
            // for odd places, whose weight is negative. A digit keeps growing only while the
            // target still lies on the side this place moves the sum toward. It also stops at
            // maxJ, or once the gap left is under |weight|/(maxJ+2), divided to scale 100 and
            // rounded half up. Example: -5 into base -10 takes one step to -10 at place
            // 1, then five steps back to -5 at place 0, giving "15".
            while (decInput.compareTo(decConstructor) == Math.pow(-1.0, k)
                    && j < maxJ
                    && decRemaining.compareTo(weight.abs().divide(BigDecimal.valueOf(maxJ + 2), 100, RoundingMode.HALF_UP)) >= 0) {
                j++;
                decConstructor = decConstructor.add(weight);
                decRemaining = decInput.subtract(decConstructor).abs();
            }

            if (j > 35) {
                wholeOutArray[wholeOutDigits - k - 1] = (char) (j + 'a' - 36);
            } else if (j > 9) {
                wholeOutArray[wholeOutDigits - k - 1] = (char) (j + 'A' - 10);
            } else {
                wholeOutArray[wholeOutDigits - k - 1] = (char) (j + '0');
            }
        }

        int k = 1;
        // Same digit budget as for positive bases, but measured against |toBase|^-(k-1) because
        // odd powers are negative.
        while (sig.compareTo(BigDecimal.valueOf(Math.pow(toBase, -(k - 1))).abs()) < 0) {
            k++;
        }

        String truncAppend = "";
        final char[] fractionalOutArray = new char[k];

        // decRemaining is the gap still left after the whole digits; fraction digits are only
        // built when it is non-zero.
        if (decRemaining.compareTo(BigDecimal.ZERO) > 0) {
            fractionalOutArray[0] = '.';
            for (k = 1; k < fractionalOutArray.length; k++) {
                j = 0;
                BigDecimal weight = BigDecimal.valueOf(Math.pow(toBase, -k));
                if (sig.compareTo(BigDecimal.valueOf(Math.pow(toBase, -(k - 1))).abs()) < 0) {
                    while (decInput.compareTo(decConstructor) == Math.pow(-1.0, k)
                            && j < maxJ
                            && decRemaining.compareTo(weight.abs().divide(BigDecimal.valueOf(maxJ + 2), 100, RoundingMode.HALF_UP)) >= 0) {
                        j++;
                        decConstructor = decConstructor.add(weight);
                        decRemaining = decInput.subtract(decConstructor).abs();
                    }
                    if (j > 35) {
                        fractionalOutArray[k] = (char) (j + 'a' - 36);
                    } else if (j > 9) {
                        fractionalOutArray[k] = (char) (j + 'A' - 10);
                    } else {
                        fractionalOutArray[k] = (char) (j + '0');
                    }
                }
            }
            if (decRemaining.compareTo(BigDecimal.ZERO) != 0) {
                truncAppend = "*";
                tn.setText("*The result is truncated to match the precision of original number. Append trailing zeros for higher resolution. See help for details.");
            }
        }

        // No minus sign is added, because a negative base carries the sign in its digits.
        final String finalOutput = String.valueOf(wholeOutArray) + String.valueOf(fractionalOutArray).trim() + truncAppend;

        final TextView textView = findViewById(R.id.output);
        textView.setText(finalOutput);
    }

    /**
     * Builds the App Indexing view action for the main page.
     */
    public Action getIndexApiAction() {
        final Thing object = new Thing.Builder()
                .setName("Main Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder("http://schema.org/ViewAction")
                .setObject(object)
                .setActionStatus("http://schema.org/CompletedActionStatus")
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        client.connect();
        // Indexing starts after connect and, in onStop, ends before disconnect, so both calls run
        // on a connected client.
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }
}
