/*
 * Runs a full-screen, swipeable deck of flash cards for one category, chosen by the POSITION extra
 * of the launching intent. onCreate builds the card list in memory from fixed word lists, with
 * numbers spelled out by code up to a saved maximum. It then picks an adapter for the category and
 * registers this activity as page-change and button-click listener. currentPosition is shared by
 * page selection, the auto-play timer and text-to-speech start-up, so speech and auto-advance
 * follow the visible page. AUTO_SPEAK and AUTO_PLAY preferences switch on spoken hints and
 * two-second auto-advance.
 */
package com.ixredex.kiddieflashcards.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixredex.kiddieflashcards.R;
import com.ixredex.kiddieflashcards.adapters.AlphabetSlidesAdapter;
import com.ixredex.kiddieflashcards.adapters.ItemSlidesAdapter;
import com.ixredex.kiddieflashcards.adapters.NumbersSlidesAdapter;
import com.ixredex.kiddieflashcards.models.FlashCard;
import com.ixredex.kiddieflashcards.utils.UiHelper;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SlidesActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Created only when AUTO_PLAY is on and stays null otherwise, which onDestroy checks.
     */
    private Timer timer;
    /**
     * Index of the page on screen. The auto-advance tick and onPageSelected write it, and the
     * speech start-up reads it.
     */
    private int currentPosition = 0;

    private TextToSpeech tts;
    /**
     * Loaded from AUTO_SPEAK in onCreate before the speech engine is created, so onInit sees the
     * saved value.
     */
    private boolean autoSpeak;
    /**
     * Set as a side effect of loadItems. It stays null if the position matches no category.
     */
    private FlashCard.Category category;
    private ArrayList<FlashCard> items;
    private ViewPager viewPager;
    ImageView nextButton, previousButton;

    /**
     * The engine initialises asynchronously, so its settings and the first utterance wait for
     * onInit. onCreate calls this last, so items and autoSpeak are already set.
     */
    private void initTextToSpeech(final Bundle savedInstanceState) {
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    tts.setSpeechRate(0.85f);
                    tts.setPitch(1);

                    tts.setLanguage(Locale.getDefault());
                    // A null bundle means a fresh launch. After recreation, for example on
                    // rotation, the current card is not announced again.
                    if (autoSpeak && savedInstanceState == null) {
                        speak(items.get(currentPosition).getHint());
                    }
                }
            }
        });
    }

    /**
     * Parses as much of str as the default-locale NumberFormat accepts and returns true only when
     * that uses up the whole string. For "12" parsing stops at index 2 of 2, so it is numeric; for
     * "Aa" it stops at 0 of 2, so it is not. The empty string also counts as numeric, since index
     * 0 equals length 0.
     */
    private boolean isNumeric(String str) {
        NumberFormat formatter = NumberFormat.getInstance();
        ParsePosition pos = new ParsePosition(0);
        formatter.parse(str, pos);
        return str.length() == pos.getIndex();
    }

    /**
     * interval is in seconds: startAutoPlay(2) fires the first tick after 2000 ms and then every
     * 2000 ms.
     */
    private void startAutoPlay(int interval) {
        timer = new Timer();
        timer.scheduleAtFixedRate(new AutoAdvanceTask(), interval * 1000, interval * 1000);
    }

    /**
     * Timer runs its ticks on a background thread, so each tick moves to the UI thread before it
     * touches the ViewPager.
     */
    class AutoAdvanceTask extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each tick moves to the page after currentPosition, which onPageSelected also
                    // rewrites, so auto-play carries on from a page the child swiped to by hand.
                    // The timer cancels itself once the position passes the item count.
                    if (currentPosition > items.size())
                        timer.cancel();
                    else
                        viewPager.setCurrentItem(++currentPosition);
                }
            });
        }
    }

    /**
     * Maps the category index 0 to 7 to a card list and records the matching category. Any other
     * index returns the empty list created here, which onCreate reports with a toast.
     */
    private ArrayList<FlashCard> loadItems(int position) {
        ArrayList<FlashCard> items = new ArrayList<>();
        switch (position) {
            case 0:
                items = loadAlphabet();
                category = FlashCard.Category.ALPHABET;
                break;
            case 1:
                items = loadNumbers();
                category = FlashCard.Category.NUMBERS;
                break;
            case 2:
                items = loadFruits();
                category = FlashCard.Category.FRUITS;
                break;
            case 3:
                items = loadVegetables();
                category = FlashCard.Category.VEGETABLES;
                break;
            case 4:
                items = loadAnimals();
                category = FlashCard.Category.ANIMALS;
                break;
            case 5:
                items = loadVehicles();
                category = FlashCard.Category.VEHICLES;
                break;
            case 6:
                items = loadShapes();
                category = FlashCard.Category.SHAPES;
                break;
            case 7:
                items = loadColors();
                category = FlashCard.Category.COLORS;
                break;
        }

        return items;
    }

    /**
     * color is a color resource id, resolved through ContextCompat. Below Lollipop the status bar
     * is left unchanged, since setStatusBarColor is not available there.
     */
    private void applyStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, color));
        }
    }

    /**
     * Builds 26 letter cards from two parallel arrays that must keep the same length and order.
     * word shows the letter pair, sound is the example word, and hint joins the lowercase letter
     * to it. For example, index 1 gives image alphabet/alphabet_b and hint "b for Bicycle".
     */
    private ArrayList<FlashCard> loadAlphabet() {
        ArrayList<FlashCard> flashCards = new ArrayList<>();

        String[] alphabets = new String[]{
                "Aa", "Bb", "Cc", "Dd", "Ee", "Ff", "Gg", "Hh", "Ii", "Jj", "Kk", "Ll", "Mm",
                "Nn", "Oo", "Pp", "Qq", "Rr", "Ss", "Tt", "Uu", "Vv", "Ww", "Xx", "Yy", "Zz"};

        String[] words = new String[]{
                "Astronaut", "Bicycle", "Cake", "Doughnut", "Eggs", "Feather", "Guitar",
                "Hammer", "Ice cream", "Jacket", "Key", "Ladder", "Marbles", "Nest", "Orchids",
                "Pencil", "Quail", "Robot", "Shoes", "Tree", "Umbrella", "Violin", "Watch",
                "Xylophone", "Yoyo", "Zebra"};

        for (int i = 0; i < alphabets.length; i++) {

            // Index 0 uses "ey" in place of the letter, giving the hint "ey for Astronaut"; the
            // image path still uses the letter itself.
            String letter = (i == 0 ? "ey" : alphabets[i].substring(1)); //handle letter 'A'
            FlashCard item = new FlashCard();
            item.setImage("alphabet/alphabet_" + alphabets[i].substring(1).toLowerCase());
            item.setWord(alphabets[i]);
            item.setSound(words[i]);
            item.setHint(letter + " for " + words[i]);
            flashCards.add(item);
        }

        return flashCards;
    }

    /**
     * Spells out every number from 0 to MAX_NUMBER inclusive in English; the default of 100 gives
     * 101 cards. word holds the digits, sound the spelled form, and hint is sound with hyphens
     * turned to spaces.
     */
    private ArrayList<FlashCard> loadNumbers() {
        ArrayList<FlashCard> items = new ArrayList<>();

        // Entries start with a space and index 0 is empty, so pieces can be joined without checks
        // and spaces removed afterwards.
        String[] tensNames = {
                "",
                " ten",
                " twenty",
                " thirty",
                " forty",
                " fifty",
                " sixty",
                " seventy",
                " eighty",
                " ninety"
        };


        // Indexed by n % 100 when that is below 20, and also by the hundreds digit. That digit
        // must stay below 20, so a MAX_NUMBER above 1999 would index past this table.
        String[] numNames = {
                "",
                " one",
                " two",
                " three",
                " four",
                " five",
                " six",
                " seven",
                " eight",
                " nine",
                " ten",
                " eleven",
                " twelve",
                " thirteen",
                " fourteen",
                " fifteen",
                " sixteen",
                " seventeen",
                " eighteen",
                " nineteen"
        };


        SharedPreferences sp = getSharedPreferences("KIDDIE_FLASHCARDS_SETTINGS", MODE_PRIVATE);
        int maxNumber = sp.getInt("MAX_NUMBER", 100);
        int n;
        for (int indexNumber = 0; indexNumber <= maxNumber; indexNumber++) {
            n = indexNumber;
            String number = "";
            // Below 20 the last two digits name the number directly: 115 gives " fifteen" and
            // leaves n = 1 as the hundreds digit.
            if (n % 100 < 20) {
                number = numNames[n % 100];
                n /= 100;
            } else {
                String temp = numNames[n % 10];
                n /= 10;
                if (!TextUtils.isEmpty(temp)) {
                    number = tensNames[n % 10] + "-" + temp;
                } else {
                    number = tensNames[n % 10] + temp;
                }
                n /= 10;
            }

            FlashCard fc = new FlashCard();
            fc.setWord(String.valueOf(indexNumber));

            // A nonzero hundreds digit adds numNames[n] plus " hundred ": 115 gives " one hundred
            // fifteen" and 100 gives " one hundred ".
            if (n == 0) {
                fc.setSound(number);
            } else {
                fc.setSound(numNames[n] + " hundred " + number);
            }

            // The tables spell 0 as an empty string, so it is named here.
            if (indexNumber == 0) {
                fc.setSound("zero");
            }

            // Spaces are stripped only when there is no "hundred", so " forty- two" becomes
            // "forty-two" while hundreds keep their word spacing.
            if (!fc.getSound().contains("hundred")) {
                fc.setSound(fc.getSound().replace(" ", ""));
            }

            // For 42 the hint is "forty two".
            fc.setHint(fc.getSound().replace("-", " "));
            items.add(fc);
        }

        return items;
    }

    /**
     * Most categories follow one pattern. The name serves as word, sound and hint, and the image
     * path is the folder plus the name lowercased with spaces as underscores. For example,
     * "Passion fruit" gives fruits/fruits_passion_fruit.
     */
    private ArrayList<FlashCard> loadFruits() {
        ArrayList<FlashCard> items = new ArrayList<>();

        String[] names = new String[]{"Apples", "Avocado", "Banana", "Blueberries", "Canistel", "Carambola", "Cherimoya", "Cherry", "Coconut",
                "Durian", "Grapes", "Guava", "Jackfruit", "Juniper berry", "Kiwi",
                "Lanzones", "Lemon", "Lime", "Loquat", "Mango", "Mangosteen", "Melon", "Mulberries",
                "Orange", "Papaya", "Passion fruit", "Peach", "Pear", "Persimmon", "Pineapple", "Pitaya", "Plums",
                "Pomegranate", "Pomelo", "Quince", "Rambutan", "Raspberry", "Redcurrant", "Soursop", "Strawberry",
                "Tamarillo", "Tomato", "Watermelon"};

        for (String name : names) {
            FlashCard item = new FlashCard();
            item.setImage("fruits/fruits_" + name.toLowerCase().replace(" ", "_"));
            item.setWord(name);
            item.setSound(name);
            item.setHint(name);
            items.add(item);
        }

        return items;
    }

    /**
     * Same pattern as loadFruits; "Sweet potato" maps to vegetables/vegetables_sweet_potato.
     */
    private ArrayList<FlashCard> loadVegetables() {
        ArrayList<FlashCard> items = new ArrayList<>();

        String[] names = new String[]{
                "Asparagus",
                "Beets",
                "Bell pepper",
                "Bitter melon",
                "Broccoli",
                "Cabbage",
                "Carrots",
                "Cauliflower",
                "Celery",
                "Chili pepper",
                "Coriander",
                "Corn",
                "Cucumber",
                "Eggplant",
                "Ginger",
                "Green beans",
                "Green peas",
                "Leek",
                "Lettuce",
                "Mung beans",
                "Okra",
                "Onion",
                "Potato",
                "Pumpkin",
                "Radish",
                "Snow peas",
                "Spinach",
                "Sweet potato",
                "Taro root",
                "Turnip",
                "Wing beans"
        };

        for (String name : names) {
            FlashCard item = new FlashCard();
            item.setImage("vegetables/vegetables_" + name.toLowerCase().replace(" ", "_"));
            item.setWord(name);
            item.setSound(name);
            item.setHint(name);
            items.add(item);
        }

        return items;
    }

    /**
     * Same pattern as loadFruits. Names are used as written for the image lookup, so changing a
     * spelling here changes the asset path too.
     */
    private ArrayList<FlashCard> loadAnimals() {
        ArrayList<FlashCard> items = new ArrayList<>();

        String[] names = new String[]{
                "Bear",
                "Bison",
                "Buffalo",
                "Butterfly",
                "Camel",
                "Cameleon",
                "Cat",
                "Chickens",
                "Crab",
                "Crocodile",
                "Crow",
                "Deer",
                "Dog",
                "Dolphin",
                "Donkey",
                "Duck",
                "Eagle",
                "Elephants",
                "Flamingo",
                "Fox",
                "Frog",
                "Giraffe",
                "Goat",
                "Horses",
                "Iguana",
                "Kangaroo",
                "Koala",
                "Lemures",
                "Leopard",
                "Lion",
                "Monkeys",
                "Mouse",
                "Octopus",
                "Ostrich",
                "Owl",
                "Panda",
                "Parrot",
                "Penguins",
                "Pig",
                "Rabbit",
                "Raccoon",
                "Rhinoceros",
                "Seals",
                "Shark",
                "Sheep",
                "Skunk",
                "Snake",
                "Sparrow",
                "Spider",
                "Squirrel",
                "Tiger",
                "Turkey",
                "Turtles",
                "Walrus",
                "Whales",
                "Zebras",
        };

        for (String name : names) {
            FlashCard item = new FlashCard();
            item.setImage("animals/animals_" + name.toLowerCase().replace(" ", "_"));
            item.setWord(name);
            item.setSound(name);
            item.setHint(name);
            items.add(item);
        }

        return items;
    }

    /**
     * Same pattern, and hyphens are kept: "All-terrain vehicle" maps to
     * vehicles/vehicles_all-terrain_vehicle.
     */
    private ArrayList<FlashCard> loadVehicles() {
        ArrayList<FlashCard> items = new ArrayList<>();

        String[] names = new String[]{
                "Airplane",
                "All-terrain vehicle",
                "Ambulance",
                "Bicycle",
                "Boat",
                "Bullet train",
                "Cable car",
                "Fire truck",
                "Helicopter",
                "Horse carriage",
                "Hot air balloon",
                "Jet aircraft",
                "Jet Ski",
                "Limousine",
                "Motor scooter",
                "Motorcycle",
                "Police car",
                "School bus",
                "Ship",
                "Spacecraft",
                "Steam train",
                "Submarine",
                "Trailer truck",
                "Tram",
                "Yacht",
        };

        for (String name : names) {
            FlashCard item = new FlashCard();
            item.setImage("vehicles/vehicles_" + name.toLowerCase().replace(" ", "_"));
            item.setWord(name);
            item.setSound(name);
            item.setHint(name);
            items.add(item);
        }

        return items;
    }

    /**
     * Same pattern as loadFruits; list order is page order.
     */
    private ArrayList<FlashCard> loadShapes() {
        ArrayList<FlashCard> items = new ArrayList<>();

        String[] names = new String[]{
                "Arrow",
                "Circle",
                "Cresent",
                "Cross",
                "Heart",
                "Triangle",
                "Oval",
                "Star",
                "Square",
                "Rectangle",
                "Trapezoid",
                "Parallelogram",
                "Pentagon",
                "Hexagon",
                "Heptagon",
                "Octagon",
                "Nonagon",
                "Decagon",
        };

        for (String name : names) {
            FlashCard item = new FlashCard();
            item.setImage("shapes/shapes_" + name.toLowerCase().replace(" ", "_"));
            item.setWord(name);
            item.setSound(name);
            item.setHint(name);
            items.add(item);
        }

        return items;
    }

    /**
     * Colors keep the name as word and hint, but sound stores the color itself. It is the decimal
     * string of the ARGB int read from R.array.basic_colors at the same index, so that array must
     * list its colors in the order of names. A missing entry yields 0.
     */
    private ArrayList<FlashCard> loadColors() {
        ArrayList<FlashCard> items = new ArrayList<>();

        String[] names = new String[]{
                "Black",
                "Blue",
                "Brown",
                "Green",
                "Grey",
                "Indigo",
                "Orange",
                "Pink",
                "Purple",
                "Red",
                "Violet",
                "White",
                "Yellow",
        };

        TypedArray ta = getResources().obtainTypedArray(R.array.basic_colors);
        for (int i = 0; i < names.length; i++) {
            FlashCard item = new FlashCard();
            item.setImage("colors/colors_" + names[i].toLowerCase().replace(" ", "_"));
            item.setWord(names[i]);
            item.setSound(String.valueOf(ta.getColor(i, 0)));
            item.setHint(names[i]);
            items.add(item);
        }
        // The TypedArray must be recycled once every color has been read.
        ta.recycle();

        return items;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Re-evaluated on every scroll step. With 26 cards, position 25 disables next and position
        // 0 disables previous.
        nextButton.setEnabled(position + 1 < items.size());
        previousButton.setEnabled(position > 0);
    }

    /**
     * QUEUE_FLUSH makes a new card's text cut off whatever is still being spoken.
     */
    public void speak(String message) {

        // Any string isNumeric accepts, the empty string included, is not spoken.
        if (isNumeric(message)) {
            return;
        }

        // Before Lollipop only the HashMap overload exists, and it gets a fixed utterance id.
        // Newer versions take the id as an argument, here the activity's hash code.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            HashMap<String, String> params = new HashMap();
            params.put(
                    TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
                    "MessageId");
            tts.speak(message, TextToSpeech.QUEUE_FLUSH, params);
        } else {
            String utteranceId = String.valueOf(this.hashCode());
            tts.speak(message, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the shared position in step with the visible page, whether it was reached by
        // swipe, button or auto-play.
        currentPosition = position;
        if (autoSpeak) {
            speak(items.get(position).getHint());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // Clicks arrive on the UI thread, so each Runnable runs at once. Each button steps one
        // page from the ViewPager's own current item, and onPageScrolled disables the buttons at
        // either end.
        switch (v.getId()) {
            case R.id.btnPreviousItemSlide:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                    }
                });
                break;
            case R.id.btnNextItemSlide:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    }
                });
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so the no-title and fullscreen
        // setup comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_slides);

        nextButton = findViewById(R.id.btnNextItemSlide);
        previousButton = findViewById(R.id.btnPreviousItemSlide);

        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);

        nextButton.setOnTouchListener(UiHelper.createTouchListener(this));
        previousButton.setOnTouchListener(UiHelper.createTouchListener(this));

        // The launching intent must carry extras. POSITION picks the category in loadItems, and
        // BAR_COLOR is a color resource id for the status bar.
        int position = getIntent().getExtras().getInt("POSITION");
        applyStatusBarColor(getIntent().getExtras().getInt("BAR_COLOR"));
        items = loadItems(position);

        viewPager = findViewById(R.id.frame);
        viewPager.addOnPageChangeListener(this);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);

        SharedPreferences sp = getSharedPreferences("KIDDIE_FLASHCARDS_SETTINGS", MODE_PRIVATE);

        autoSpeak = sp.getBoolean("AUTO_SPEAK", false);

        // Adapters are built only for a non-empty list, which also keeps the switch from getting a
        // null category.
        if (items != null && items.size() > 0) {
            switch (category) {
                case ALPHABET:
                    viewPager.setAdapter(new AlphabetSlidesAdapter(this, items, this, sp));
                    break;
                case NUMBERS:
                    viewPager.setAdapter(new NumbersSlidesAdapter(this, items, this, sp));
                    break;
                default:
                    viewPager.setAdapter(new ItemSlidesAdapter(this, items, category, this, sp));
                    break;
            }

            boolean autoPlaySlides = sp.getBoolean("AUTO_PLAY", false);

            if (autoPlaySlides) {
                startAutoPlay(2);
            }
        } else {
            Toast.makeText(this, "Failed to load items.", Toast.LENGTH_LONG).show();
        }

        // Started after items and autoSpeak are set, since onInit may speak the card at
        // currentPosition.
        initTextToSpeech(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (tts != null) {
            // stop drops queued speech before shutdown releases the engine.
            tts.stop();
            tts.shutdown();
        }
        // Auto-play's timer must not outlive the screen; a recreated screen starts its own.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
