/*
 * An EditText that keeps lists of focus, click, long-click and key listeners and text watchers, so
 * callers add listeners instead of replacing them. init registers one dispatcher of each kind with
 * the superclass, and the public set and add methods only change the lists. Decimal formatting,
 * keyboard hiding and moving the cursor to the end are built by adding and removing their own
 * listeners on those same lists. init turns cursor-to-end on, so every instance starts with one
 * focus listener. The listener methods and feature toggles are synchronized on the instance.
 */
package com.elvatra.mvpframework.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatEditText;

import com.elvatra.mvpframework.utils.InputMethodManagerUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaseUiEditText extends AppCompatEditText {

    /**
     * Set by init from the constructor argument and visible to subclasses.
     */
    protected Context context;

    /**
     * One list per listener kind. The dispatchers installed by resetListener walk these lists in
     * insertion order. The public setters and add methods only append to them.
     */
    private List<View.OnFocusChangeListener> onFocusChangeListeners = Collections.synchronizedList(new ArrayList<View.OnFocusChangeListener>());
    private List<View.OnClickListener> onClickListeners = Collections.synchronizedList(new ArrayList<View.OnClickListener>());
    private List<View.OnLongClickListener> onLongClickListeners = Collections.synchronizedList(new ArrayList<View.OnLongClickListener>());
    private List<View.OnKeyListener> onKeyListeners = Collections.synchronizedList(new ArrayList<View.OnKeyListener>());
    private List<TextWatcher> onTextWatcherListeners = Collections.synchronizedList(new ArrayList<TextWatcher>());

    public BaseUiEditText(Context context) {
        super(context);
        init(context);
    }

    public BaseUiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseUiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from every constructor. It installs the dispatchers before enabling cursor-to-end,
     * whose focus listener is then delivered through the focus dispatcher.
     */
    private void init(Context context) {
        this.context = context;
        resetListener();
        setOnFocusCursorToEnd(true);
    }

    /**
     * 向父类注册唯一的监听器，由它依次分发给各监听列表
     */
    private void resetListener() {
        // This calls super because the overridden setOnFocusChangeListener below only appends to
        // the list and would never reach View. The same holds for the other four registrations.
        super.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The try wraps the whole loop. An exception from one listener therefore skips the
                // listeners after it for that event and is only printed.
                try {
                    for (OnFocusChangeListener listener : onFocusChangeListeners) {
                        listener.onFocusChange(v, hasFocus);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    for (OnClickListener listener : onClickListeners) {
                        listener.onClick(v);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        super.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Each result is ORed in with a non-short-circuit |=, so every listener still runs
                // after one returns true. For example, results false, true, false give true, and
                // the long click counts as handled. If a listener throws, the value gathered so
                // far is returned.
                boolean temp = false;
                try {
                    for (OnLongClickListener listener : onLongClickListeners) {
                        temp |= listener.onLongClick(v);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return temp;
            }
        });
        super.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Same rule as long click: key results are ORed, so the key event is consumed if
                // any listener returns true.
                boolean temp = false;
                try {
                    for (OnKeyListener listener : onKeyListeners) {
                        temp |= listener.onKey(v, keyCode, event);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return temp;
            }
        });
        // This adds a single watcher to the superclass, because the overridden
        // addTextChangedListener stores watchers in the list instead.
        super.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                try {
                    for (TextWatcher listener : onTextWatcherListeners) {
                        listener.beforeTextChanged(s, start, count, after);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    for (TextWatcher listener : onTextWatcherListeners) {
                        listener.onTextChanged(s, start, before, count);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    for (TextWatcher listener : onTextWatcherListeners) {
                        listener.afterTextChanged(s);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Despite the name, this appends rather than replaces. A null listener is ignored. A listener
     * already in the list (by equals) is not added again, so it runs once per event.
     */
    public synchronized void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        if (onFocusChangeListener != null) {
            if (!onFocusChangeListeners.contains(onFocusChangeListener))
                onFocusChangeListeners.add(onFocusChangeListener);
        }
    }

    public synchronized void removeOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        if (onFocusChangeListener != null) {
            onFocusChangeListeners.remove(onFocusChangeListener);
        }
    }

    /**
     * This also clears the focus listeners added by setOnFocusCursorToEnd and
     * setHideInputKeyboard, but their boolean flags stay true. Calling those setters with true
     * again then returns early without re-adding the listeners.
     */
    public synchronized void removeAllOnFocusChangeListener() {
        onFocusChangeListeners.clear();
    }

    /**
     * Appends the listener; null and duplicates are skipped. Use removeOnClickListener to take a
     * listener off.
     */
    public synchronized void setOnClickListener(OnClickListener listener) {
        if (listener != null) {
            if (!onClickListeners.contains(listener))
                onClickListeners.add(listener);
        }
    }

    public synchronized void removeOnClickListener(OnClickListener listener) {
        if (listener != null) {
            onClickListeners.remove(listener);
        }
    }

    public synchronized void removeAllOnClickListener() {
        onClickListeners.clear();
    }

    /**
     * Appends the listener; null and duplicates are skipped. Its return value is ORed with the
     * others by the dispatcher.
     */
    public synchronized void setOnLongClickListener(OnLongClickListener listener) {
        if (listener != null) {
            if (!onLongClickListeners.contains(listener))
                onLongClickListeners.add(listener);
        }
    }

    public synchronized void removeOnLongClickListener(OnLongClickListener listener) {
        if (listener != null) {
            onLongClickListeners.remove(listener);
        }
    }

    public synchronized void removeAllOnLongClickListener() {
        onLongClickListeners.clear();
    }

    /**
     * Appends the listener; null and duplicates are skipped. Its return value is ORed with the
     * others by the dispatcher.
     */
    public synchronized void setOnKeyListener(OnKeyListener listener) {
        if (listener != null) {
            if (!onKeyListeners.contains(listener))
                onKeyListeners.add(listener);
        }
    }

    public synchronized void removeOnKeyListener(OnKeyListener listener) {
        if (listener != null) {
            onKeyListeners.remove(listener);
        }
    }

    public synchronized void removeAllOnKeyListener() {
        onKeyListeners.clear();
    }

    /**
     * The watcher goes into the list behind the single watcher registered with super; null and
     * duplicates are skipped.
     */
    public synchronized void addTextChangedListener(TextWatcher listener) {
        if (listener != null) {
            if (!onTextWatcherListeners.contains(listener))
                onTextWatcherListeners.add(listener);
        }
    }

    public synchronized void removeTextChangedListener(TextWatcher listener) {
        if (listener != null) {
            onTextWatcherListeners.remove(listener);
        }
    }

    public synchronized void removeAllTextChangedListener() {
        onTextWatcherListeners.clear();
    }

    public synchronized void setShakeAnimation() {
        // setAnimation only attaches the animation as the next one to play. It does not start it
        // the way startAnimation would.
        setAnimation(shakeAnimation(5));
    }

    public synchronized void setShakeAnimation(int counts) {
        setAnimation(shakeAnimation(counts));
    }

    /**
     * The translation runs from 0 to 10 pixels on the x axis only. CycleInterpolator applies a
     * sine over counts cycles in the 1000 ms duration. With counts 5, there are five swings of 200
     * ms each, reaching from -10 to +10 pixels and ending back at 0.
     */
    public static Animation shakeAnimation(int counts) {
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    /**
     * True masks the text with the password transformation. False shows it plainly on a single
     * line. In both cases the cursor is then placed after the last character.
     */
    public synchronized void setInputPassWord(boolean isPassWord) {
        if (isPassWord) {
            setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            setTransformationMethod(SingleLineTransformationMethod.getInstance());
        }
        setSelection(getText().length());
    }

    public synchronized void changeInputPassWord() {
        // A null transformation method counts as not masked, so toggling from it turns masking on.
        if (getTransformationMethod() != null && getTransformationMethod() instanceof PasswordTransformationMethod) {
            setInputPassWord(false);
        } else {
            setInputPassWord(true);
        }
    }

    public synchronized void setInputDigits(String digits) {
        // Accepted characters are limited to those in digits by replacing the current key
        // listener.
        setKeyListener(DigitsKeyListener.getInstance(digits));
    }

    /**
     * Each existing LengthFilter is replaced in place with one using max, and other filters keep
     * their order; if none exists, one is appended. Examples with max 5: [A, Length(10)] becomes
     * [A, Length(5)], [A] becomes [A, Length(5)], and [] becomes [Length(5)].
     */
    public synchronized void setInputMaxLength(int max) {
        InputFilter[] inputFilters;
        InputFilter[] inputFilters_old = getFilters();
        if (inputFilters_old.length > 0) {
            boolean isExist = false;
            for (InputFilter inputFilter : inputFilters_old) {
                if (inputFilter instanceof InputFilter.LengthFilter) {
                    isExist = true;
                    break;
                }
            }
            inputFilters = new InputFilter[getFilters().length + (isExist ? 0 : 1)];
            for (int i = 0; i < inputFilters_old.length; i++) {
                InputFilter inputFilter = inputFilters_old[i];
                if (inputFilter instanceof InputFilter.LengthFilter) {
                    inputFilters[i] = new InputFilter.LengthFilter(max);
                } else {
                    inputFilters[i] = inputFilter;
                }
            }
            if (!isExist)
                inputFilters[inputFilters.length - 1] = new InputFilter.LengthFilter(max);
        } else {
            inputFilters = new InputFilter[]{new InputFilter.LengthFilter(max)};
        }

        setFilters(inputFilters);
    }

    private TextWatcher_NumberDecimal textWatcherNumberDecimal = null;

    public synchronized void setInputTypeNumberDecimal(int decimal_digits) {
        // A value below 1 returns without changing the input type or the watcher.
        if (decimal_digits < 1)
            return;
        int type = getInputType();
        // The class (text by default) is replaced by number; OR keeps any flags already set.
        type = (type & ~InputType.TYPE_MASK_CLASS) | InputType.TYPE_CLASS_NUMBER;
        type = type | InputType.TYPE_NUMBER_FLAG_DECIMAL;
        type = type | InputType.TYPE_NUMBER_VARIATION_NORMAL;
        setInputType(type);
        // The old formatter is removed first. A new instance is not equal to the old one, so
        // adding alone would leave both running with different digit limits.
        if (textWatcherNumberDecimal != null)
            removeTextChangedListener(textWatcherNumberDecimal);
        textWatcherNumberDecimal = new TextWatcher_NumberDecimal(decimal_digits);
        addTextChangedListener(textWatcherNumberDecimal);
    }

    /**
     * 规范小数输入：去除空格、补全前导0、去掉多余小数点并限制小数位数
     */
    private class TextWatcher_NumberDecimal implements TextWatcher {

        /**
         * Re-entry guard: the setText call below fires afterTextChanged again through the
         * dispatcher, and this flag makes that nested call return at once.
         */
        private boolean isAfterTextChanged = false;
        private int decimal_digits;

        public TextWatcher_NumberDecimal(int decimal_digits) {
            this.decimal_digits = decimal_digits;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isAfterTextChanged)
                return;
            isAfterTextChanged = true;
            boolean isChange = false;
            String temp_1 = s.toString() + "";
            // Only the plain space character is removed; tabs and other whitespace stay.
            String temp_2 = temp_1.replaceAll(" ", "");
            if (temp_2.length() < temp_1.length()) {
                temp_1 = temp_2;
                isChange = true;
            }
            // Example: ".5" becomes "0.5". The later dot checks then work on the padded string.
            if (temp_1.contains(".")) {
                if (temp_1.startsWith(".")) {
                    temp_1 = "0" + temp_1;
                    isChange = true;
                }
                // Everything from the second dot onward loses its dots. Example: "1.2.3" has dots
                // at 1 and 3; ".3" becomes "3", giving "1.23".
                int p_index = temp_1.indexOf(".");
                int p_index_2 = temp_1.indexOf(".", p_index + 1);
                if (p_index_2 > p_index) {
                    temp_2 = temp_1.substring(p_index_2);
                    temp_1 = temp_1.substring(0, p_index_2) + temp_2.replaceAll("\\.", "");
                    isChange = true;
                }
                // This counts characters after the first dot. Example with decimal_digits 1:
                // "1.23" has 4 - 1 - 1 = 2 decimals, which is more than 1, so it is cut to
                // substring(0, 3), "1.2".
                if (temp_1.length() - 1 - temp_1.indexOf(".") > decimal_digits) {
                    temp_1 = temp_1.substring(0, temp_1.indexOf(".") + decimal_digits + 1);
                    isChange = true;
                }
            }
            // Text is rewritten only when something changed, and the cursor then always jumps to
            // the end, even for an edit in the middle.
            if (isChange) {
                setText(temp_1);
                setSelection(temp_1.length());
            }
            isAfterTextChanged = false;
        }
    }

    private boolean isHideInputKeyboard = false;
    private View.OnClickListener onClickListener_HideInputKeyboard;
    private View.OnLongClickListener onLongClickListener_HideInputKeyboard;
    private View.OnFocusChangeListener onFocusChangeListener_HideInputKeyboard;

    /**
     * The three listeners are created once and reused, so the false branch can remove them by the
     * same reference. The long-click one returns true, so through the OR dispatcher the long press
     * counts as handled.
     */
    public synchronized void setHideInputKeyboard(boolean isHide) {
        if (this.isHideInputKeyboard == isHide)
            return;
        this.isHideInputKeyboard = isHide;
        if (isHide) {
            if (onClickListener_HideInputKeyboard == null) {
                onClickListener_HideInputKeyboard = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        postHideKeyboard();
                    }
                };
            }
            setOnClickListener(onClickListener_HideInputKeyboard);
            if (onLongClickListener_HideInputKeyboard == null) {
                onLongClickListener_HideInputKeyboard = new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        postHideKeyboard();
                        return true;
                    }
                };
            }
            setOnLongClickListener(onLongClickListener_HideInputKeyboard);
            if (onFocusChangeListener_HideInputKeyboard == null) {
                onFocusChangeListener_HideInputKeyboard = new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus)
                            postHideKeyboard();
                    }
                };
            }
            setOnFocusChangeListener(onFocusChangeListener_HideInputKeyboard);
        } else {
            // These fields are non-null here: the flag starts false, so this branch runs only
            // after a true call has created them.
            removeOnClickListener(onClickListener_HideInputKeyboard);
            removeOnLongClickListener(onLongClickListener_HideInputKeyboard);
            removeOnFocusChangeListener(onFocusChangeListener_HideInputKeyboard);
        }
    }

    /**
     * Posting with a 10 ms delay runs the hide on this view's thread after the current click or
     * focus event has finished.
     */
    public synchronized void postHideKeyboard() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManagerUtils.hideKeyboard(BaseUiEditText.this);
            }
        }, 10L);
    }

    public synchronized boolean isHideInputKeyboard() {
        return isHideInputKeyboard;
    }

    public synchronized void setCursorToEnd() {
        // setSelection needs an offset within the text, and the length is the position after the
        // last character.
        setSelection(getText().length());
    }

    private boolean isCursorToEnd = false;
    private OnFocusChangeListener onFocusChangeListener_CursorToEnd;

    /**
     * Uses the same pattern as setHideInputKeyboard. Because init calls this with true, the flag
     * and listener are present from construction.
     */
    public synchronized void setOnFocusCursorToEnd(boolean isMove) {
        if (isCursorToEnd == isMove)
            return;
        this.isCursorToEnd = isMove;
        if (isMove) {
            if (onFocusChangeListener_CursorToEnd == null) {
                onFocusChangeListener_CursorToEnd = new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // The move is posted rather than done inside the focus callback. It runs
                        // after the current focus event instead of within it.
                        if (hasFocus)
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setCursorToEnd();
                                }
                            }, 10L);
                    }
                };
            }
            setOnFocusChangeListener(onFocusChangeListener_CursorToEnd);
        } else {
            removeOnFocusChangeListener(onFocusChangeListener_CursorToEnd);
        }
    }
}
