/*
 * Supplies a grid with 45 fixed tiles, each pairing an icon bitmap with a caption. The constructor
 * decodes every drawable up front into an array indexed by position, so getCount, getItem and
 * getView all read from that one array, and the tile order is set by the index checks in the
 * constructor. getView reuses a recycled tile view when the grid offers one and otherwise inflates
 * the tile layout. It then sets the image from the array and the caption from a second chain of
 * position checks. The two chains must stay aligned by index, so adding a tile means extending
 * imageCount, the constructor's chain and getView's chain together.
 */
package naveen.Ayodya;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public final class ImageGridAdapter extends BaseAdapter
{
	final FlashScreen flashScreen;
	/**
	 * Decoded icons held for the adapter's lifetime; slot i is the tile shown at grid position i.
	 * A slot stays null if no constructor branch matches its index, or if decodeResource returns
	 * null because the resource could not be decoded.
	 */
	private Bitmap[] bitmaps;
    /**
     * Sizes the bitmap array and bounds the constructor loop; because getCount returns the array
     * length, this value alone sets how many tiles the grid shows. Raising it without adding
     * matching branches leaves the new slots null and captioned only with their index number.
     */
    final int imageCount = 45;
    /**
     * Created once in the constructor so every getView call can share it when no recycled view is
     * offered.
     */
    private LayoutInflater inflater;
    private Context context;
    
	/**
	 * Eagerly decodes every tile icon on the calling thread, so construction cost grows with
	 * imageCount and each bitmap stays in memory until the adapter is discarded. The context must
	 * be usable for both resource lookup and inflater creation, since both happen here before any
	 * view is built.
	 */
	ImageGridAdapter(FlashScreen flashScreen,Context context)
	{
		this.flashScreen = flashScreen;
		bitmaps = new Bitmap[imageCount];
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		// Each pass tests i against every index, and exactly one branch matches for each i from 0
		// to 44, so slot 0 receives the first icon and slot 44 the last.
		for (int i = 0; i < imageCount; i++)
		{
            if(i==0)
            {
                // Decoding through the context's resources scales the bitmap for the screen
                // density, so its memory size depends on the device, not only on the image file.
                bitmaps[i] = BitmapFactory.decodeResource((this.context).getResources(), R.drawable.hanuicon96);
            }
			if(i==1)
            {
                bitmaps[i] = BitmapFactory.decodeResource((this.context).getResources(), R.drawable.skyicon);
            }
			if(i==2)
            {
                bitmaps[i] = BitmapFactory.decodeResource((this.context).getResources(), R.drawable.loves);
            }
            if(i==3)
            {
                bitmaps[i] = BitmapFactory.decodeResource((this.context).getResources(), R.drawable.whoiscallingicon96);
            }
            if(i==4)
            {
                bitmaps[i] = BitmapFactory.decodeResource((this.context).getResources(), R.drawable.jesustouch);
            }
            if(i==5)
            {
                bitmaps[i] = BitmapFactory.decodeResource((this.context).getResources(), R.drawable.kissu);
            }
            if(i==6)
            {
                bitmaps[i] = BitmapFactory.decodeResource((this.context).getResources(), R.drawable.thai);
            }
            if(i==7)
            {
                bitmaps[i] = BitmapFactory.decodeResource((this.context).getResources(), R.drawable.foru);
            }
            if(i==8)
            {
                bitmaps[i] = BitmapFactory.decodeResource((this.context).getResources(), R.drawable.transip);
            }
            if(i==9)
            {
                bitmaps[i] = BitmapFactory.decodeResource((this.context).getResources(), R.drawable.quickappicon96);
            }
            if(i==10)
            {
                bitmaps[i] = BitmapFactory.decodeResource((this.context).getResources(), R.drawable.useme);
            }
            if(i==11)
            {
                bitmaps[i] = BitmapFactory.decodeResource((this.context).getResources(), R.drawable.nailicon96);
            }
            if(i==12)
            {
                bitmaps[i] = BitmapFactory.decodeResource((this.context).getResources(), R.drawable.traniphone);
            }
            if(i==13)
            {
                bitmaps[i] = BitmapFactory.decodeResource((this.context).getResources(), R.drawable.galaxys41);
            }
            if(i==14)
            {
                bitmaps[i] = BitmapFactory.decodeResource((this.context).getResources(), R.drawable.bulbblink);
            }
            if(i==15)
            {
                bitmaps[i] = BitmapFactory.decodeResource((this.context).getResources(), R.drawable.xperiaicon96z);
            }
            if(i==16)
            {
                bitmaps[i] = BitmapFactory.decodeResource((this.context).getResources(), R.drawable.tajicon96);
            }
            if(i==17)
            {
                bitmaps[i] = BitmapFactory.decodeResource((this.context).getResources(), R.drawable.eyeicon96);
            }
            if(i==18)
            {
                bitmaps[i] = BitmapFactory.decodeResource((this.context).getResources(), R.drawable.shivaonsky);
            }
            if(i==19)
            {
                bitmaps[i] = BitmapFactory.decodeResource((this.context).getResources(), R.drawable.jesuscandle);
            }
            if(i==20)
            {
                bitmaps[i] = BitmapFactory.decodeResource((this.context).getResources(), R.drawable.lovelyroseicon96n);
            }
            if(i==21)
            {
                bitmaps[i] = BitmapFactory.decodeResource((this.context).getResources(), R.drawable.skeleton);
            }
            if(i==22)
            {
                bitmaps[i] = BitmapFactory.decodeResource((this.context).getResources(), R.drawable.vishuva);
            }
            if(i==23)
            {
                bitmaps[i] = BitmapFactory.decodeResource((this.context).getResources(), R.drawable.yugadi);
            }
            if(i==24)
            {
                bitmaps[i] = BitmapFactory.decodeResource((this.context).getResources(), R.drawable.cheti);
            }
            if(i==25)
            {
                bitmaps[i] = BitmapFactory.decodeResource((this.context).getResources(), R.drawable.bihu);
            }
            if(i==26)
            {
                bitmaps[i] = BitmapFactory.decodeResource((this.context).getResources(), R.drawable.sinhalese);
            }
            if(i==27)
            {
                bitmaps[i] = BitmapFactory.decodeResource((this.context).getResources(), R.drawable.puthandu);
            }
            if(i==28)
            {
                bitmaps[i] = BitmapFactory.decodeResource((this.context).getResources(), R.drawable.gudipadwa);
            }
            if(i==29)
            {
                bitmaps[i] = BitmapFactory.decodeResource((this.context).getResources(), R.drawable.baisakhi);
            }
            if(i==30)
            {
                bitmaps[i] = BitmapFactory.decodeResource((this.context).getResources(), R.drawable.ugadi);
            }
            if(i==31)
            {
                bitmaps[i] = BitmapFactory.decodeResource((this.context).getResources(), R.drawable.vishu);
            }
            if(i==32)
            {
                bitmaps[i] = BitmapFactory.decodeResource((this.context).getResources(), R.drawable.rasipahal);
            }
            if(i==33)
            {
                bitmaps[i] = BitmapFactory.decodeResource((this.context).getResources(), R.drawable.hindi);
            }
            if(i==34)
            {
                bitmaps[i] = BitmapFactory.decodeResource((this.context).getResources(), R.drawable.thapana);
            }
            if(i==35)
            {
                bitmaps[i] = BitmapFactory.decodeResource((this.context).getResources(), R.drawable.navroza);
            }
            if(i==36)
            {
                bitmaps[i] = BitmapFactory.decodeResource((this.context).getResources(), R.drawable.rav);
            }
            if(i==37)
            {
                bitmaps[i] = BitmapFactory.decodeResource((this.context).getResources(), R.drawable.cancer);
            }
            if(i==38)
            {
                bitmaps[i] = BitmapFactory.decodeResource((this.context).getResources(), R.drawable.cambodia);
            }
            if(i==39)
            {
                bitmaps[i] = BitmapFactory.decodeResource((this.context).getResources(), R.drawable.yoga);
            }
            if(i==40)
            {
                bitmaps[i] = BitmapFactory.decodeResource((this.context).getResources(), R.drawable.thing);
            }
            if(i==41)
            {
                bitmaps[i] = BitmapFactory.decodeResource((this.context).getResources(), R.drawable.lao);
            }
            if(i==42)
            {
                bitmaps[i] = BitmapFactory.decodeResource((this.context).getResources(), R.drawable.rama);
            }
            if(i==43)
            {
                bitmaps[i] = BitmapFactory.decodeResource((this.context).getResources(), R.drawable.bookmarks);
            }
            if(i==44)
            {
                bitmaps[i] = BitmapFactory.decodeResource((this.context).getResources(), R.drawable.tradition);
            }
		}
	}
	
	/**
	 * The grid asks for as many tiles as there are array slots, 45 here, including any slot whose
	 * bitmap is null.
	 */
	@Override
	public final int getCount()
	{
		return bitmaps.length;
	}
	
	/**
	 * Returns the bitmap itself, possibly null; a position outside 0 to 44 throws
	 * ArrayIndexOutOfBoundsException instead of returning a default.
	 */
	@Override
	public final Object getItem(int position)
	{
		return bitmaps[position];
	}

	/**
	 * Positions double as ids because the tile set never changes after construction, so each id
	 * stays tied to one tile; position 7 always has id 7.
	 */
	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	/**
	 * Builds or refreshes one tile. A recycled view keeps its structure and has only its image and
	 * caption overwritten, which is why both are set on every call: skipping either would leave
	 * content from the tile the view showed before.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View v = convertView;
		if (v == null)
		{
            // Inflating with a null parent means layout parameters declared on the tile layout's
            // root are not applied here.
            v = inflater.inflate(R.layout.botomgrid4, null);
		}

		// Both lookups assume the tile layout holds views with these ids and of these types; a
		// missing id would make the following setter calls throw NullPointerException.
		ImageView imageView = (ImageView)v.findViewById(R.id.image);
		// A null slot simply leaves the image view empty rather than failing.
		imageView.setImageBitmap(bitmaps[position]);
        TextView textView1 = (TextView)v.findViewById(R.id.text);
		// The position number is only a fallback caption. One of the checks below replaces it for
		// each position from 0 to 44, so a number appears only if the count is raised past the
		// existing branches; position 45 would read "45".
		textView1.setText(String.valueOf(position));
        // Captions are matched by position, so they must stay in the same order as the
        // constructor's icon branches; reordering only one chain would pair icons with the wrong
        // labels.
        if(position==0)
        {
            textView1.setText("Hanuman @ Sky");
        }
		if(position==1)
        {
            textView1.setText("Moving Sky");
        }
		if(position==2)
        {
            textView1.setText("Touch Me Love you");
        }
        if(position==3)
        {
            textView1.setText("Who is calling annoumner");
        }
        if(position==4)
        {
            textView1.setText("Jesus Touch");
        }
        if(position==5)
        {
            textView1.setText("Touch Me Kiss U");
        }
        if(position==6)
        {
            textView1.setText("Songkran Thailand");
        }
        if(position==7)
        {
            textView1.setText("More Apps");
        }
        if(position==8)
        {
            textView1.setText("Transparent Launcher");
        }
        if(position==9)
        {
            textView1.setText("Quick App Opener");
        }
        if(position==10)
        {
            textView1.setText("Use Me");
        }
        if(position==11)
        {
            textView1.setText("Nail Art");
        }
        if(position==12)
        {
            textView1.setText("Transparent iPhone");
        }
        if(position==13)
        {
            textView1.setText("Galaxy S4 live wall");
        }
        if(position==14)
        {
            textView1.setText("Blinking Bulb");
        }
        if(position==15)
        {
            textView1.setText("Xperia Z live wall");
        }
        if(position==16)
        {
            textView1.setText("TajMahal Taj");
        }
        if(position==17)
        {
            textView1.setText("Eye Blinking");
        }
        if(position==18)
        {
            textView1.setText("Shiva on moving Sky");
        }
        if(position==19)
        {
            textView1.setText("Jesues Magic Candle Touch");
        }
        if(position==20)
        {
            textView1.setText("Lovely Rose");
        }
        if(position==21)
        {
            textView1.setText("Skeleton Dance");
        }
        if(position==22)
        {
            textView1.setText("Vishuva Sakranti");
        }
        if(position==23)
        {
            textView1.setText("Yugadi");
        }
        if(position==24)
        {
            textView1.setText("Cheti Chand");
        }
        if(position==25)
        {
            textView1.setText("Bihu Rongali");
        }
        if(position==26)
        {
            textView1.setText("Sinhalese");
        }
        if(position==27)
        {
            textView1.setText("Puthandu");
        }
        if(position==28)
        {
            textView1.setText("Gudipadwa");
        }
        if(position==29)
        {
            textView1.setText("Baishakhi");
        }
        if(position==30)
        {
            textView1.setText("Ugadi");
        }
        if(position==31)
        {
            textView1.setText("Vishu");
        }
        if(position==32)
        {
            textView1.setText("Rasiphalalu");
        }
        if(position==33)
        {
            textView1.setText("Naya Saal(Hindi)");
        }
        if(position==34)
        {
            textView1.setText("Thapna");
        }
        if(position==35)
        {
            textView1.setText("Navroz");
        }
        if(position==36)
        {
            textView1.setText("Ravan Shooter");
        }
        if(position==37)
        {
            textView1.setText("Cancer ?");
        }
        if(position==38)
        {
            textView1.setText("Cambodian new year");
        }
        if(position==39)
        {
            textView1.setText("Yoga");
        }
        if(position==40)
        {
            textView1.setText("Thingyan");
        }
        if(position==41)
        {
            textView1.setText("Lao New Year");
        }
        if(position==42)
        {
            textView1.setText("SriRam Magic Touch");
        }
        if(position==43)
        {
            textView1.setText("Bookmark BackupRestore");
        }
        if(position==44)
        {
            textView1.setText("Traditional Greetings");
        }
		// When convertView was supplied, this is that same object, so the grid can keep recycling
		// it for other positions.
		return v;
	}
}
