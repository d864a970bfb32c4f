/*
 * Shows every card from the card description source as a row with its picture and name, and a tap
 * on a row opens CardEditActivity for that card. The adapter keeps the list fetched in onCreate
 * for its whole life. Each bind reads cardDrawable anew instead of storing the image, so rebinding
 * the rows is enough to show a newly saved picture.
 */
package zennetro.mytarotcardsdeck.description.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import zennetro.mytarotcardsdeck.app.AppClass
import zennetro.mytarotcardsdeck.databinding.ActivityCardsBinding
import zennetro.mytarotcardsdeck.databinding.CardsEditItemBinding
import zennetro.mytarotcardsdeck.extensions.initBack

class CardsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityCardsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCardsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.initBack()

        binding.cardsRecycler.layoutManager = LinearLayoutManager(this)
        // The list is fetched once; rebinding reads pictures again but keeps the names and ids
        // from this list.
        binding.cardsRecycler.adapter = CardsAdapter(AppClass.cardDesc.getCardsArray())
    }

    /**
     * Rows are redrawn on return, so a picture changed on the edit screen shows in the list.
     */
    override fun onRestart() {
        super.onRestart()
        binding.cardsRecycler.adapter?.notifyDataSetChanged()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action-bar arrow acts like the system back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    inner class CardsAdapter(private val data: List<CardModel>) :
        RecyclerView.Adapter<CardsAdapter.ViewHolder>() {

        inner class ViewHolder(val item: CardsEditItemBinding) : RecyclerView.ViewHolder(item.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(CardsEditItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            /**
             * The position indexes the list directly, which holds because getItemCount returns the
             * list's size.
             */
            val card = data[position]
            holder.item.cardEditImage.setImageDrawable(card.cardDrawable)
            holder.item.cardEditText.text = card.name
            /**
             * The listener is set on every bind, so a recycled row opens the card it shows now,
             * not the one it showed before.
             */
            holder.itemView.setOnClickListener { CardEditActivity.launch(this@CardsActivity, card.id) }
        }

        override fun getItemCount(): Int = data.size
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, CardsActivity::class.java))
        }
    }
}
